/*
 * Declares an empty class with no fields or methods.
 */
package com.solbevio.btcontrol.kitchenscale.database;

public class FoodDatabaseStub {
}
