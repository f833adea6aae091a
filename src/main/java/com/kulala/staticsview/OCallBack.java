/*
 * Owner of a pop-up: the pop-up answers callback(name, value) when the user chooses.
 */
package com.kulala.staticsview;

public interface OCallBack {
    void callback(String key, Object value);
}
