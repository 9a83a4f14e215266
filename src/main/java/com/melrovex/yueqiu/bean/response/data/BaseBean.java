/*
 * Root of the data beans: it gives each of them Serializable and a public no-argument constructor.
 */
package com.melrovex.yueqiu.bean.response.data;

import java.io.Serializable;

public class BaseBean implements Serializable{
    public BaseBean() {
    }
}
