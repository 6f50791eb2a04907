/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.school.anand.englishacademy.Data;

public class MultiLoginData {
}
