package com.raizlabs.android.dbflow.structure;

/** Stand-in for DBFlow 4's BaseModel (DBFlow is not served by Maven Central): the superclass of table models. */
public class BaseModel {
}
