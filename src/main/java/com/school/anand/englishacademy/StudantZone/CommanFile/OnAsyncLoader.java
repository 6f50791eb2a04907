/*
 * Empty interface; implementing it requires no methods at all.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

public interface OnAsyncLoader {
}
