/*
 * Subclasses FileProvider, adding or overriding no members.
 */
package com.solbevio.community;

import android.support.v4.content.FileProvider;

public class MyProvs extends FileProvider {
}
