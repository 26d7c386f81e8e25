/*
 * Declares a public class with no fields or methods.
 */
package com.cytabex.yuanpuapp.ql.utils;

public class UserUtils {
}
