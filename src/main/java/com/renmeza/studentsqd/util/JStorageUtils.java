/*
 * Declares an empty utility class with no fields or methods.
 */
package com.renmeza.studentsqd.util;

public class JStorageUtils {
}
