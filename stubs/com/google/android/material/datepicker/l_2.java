// Compile stand-in for a Material Components date picker internal (W = its click step), called by ViewClickListener kind 1 (Material is not in the build).
package com.google.android.material.datepicker;

public abstract class l_2 {
    public abstract void W();
}
