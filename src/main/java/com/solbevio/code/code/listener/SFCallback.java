/*
 * Callback carrying a delete flag, an int position and a PutBase item.
 */
package com.solbevio.code.code.listener;

import com.solbevio.code.model.PutBase;

public interface SFCallback {
    void clickTypePosition(boolean delete, int position, PutBase putBase);
}
