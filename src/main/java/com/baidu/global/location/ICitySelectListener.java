/*
 * Single-method callback that receives a LocationCity when onCitySelect is invoked.
 */
package com.baidu.global.location;

public interface ICitySelectListener {
    public void onCitySelect(LocationCity location);
}
