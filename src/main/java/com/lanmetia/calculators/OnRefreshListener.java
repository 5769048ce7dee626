/*
 * Single-method callback that SimpleListPicker invokes so its owner can redraw dependent views.
 */
package com.lanmetia.calculators;

public interface OnRefreshListener {
    public void onRefresh(); 
}
