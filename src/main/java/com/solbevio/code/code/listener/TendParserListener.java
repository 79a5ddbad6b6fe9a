/*
 * Callback that turns a raw result object for a given RoleInfo into another object and returns it.
 */
package com.solbevio.code.code.listener;

import com.solbevio.code.model.RoleInfo;

public interface TendParserListener {
    Object parserJson(RoleInfo roleInfo, Object result);
}
