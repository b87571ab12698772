/*
 * Callback with no arguments, fired when the shown fragment changes.
 */
package com.ralsaro.funindia.interface_;

public interface FragmentChanged {

    void fragmentChanged();
}
