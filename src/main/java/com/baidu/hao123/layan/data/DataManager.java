/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.baidu.hao123.layan.data;

public class DataManager {
}
