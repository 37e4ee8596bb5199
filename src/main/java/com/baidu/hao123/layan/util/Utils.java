/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.baidu.hao123.layan.util;

public class Utils {
}
