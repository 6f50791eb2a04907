// Stand-in for AwesomeValidation's ValidationStyle (com.basgeekball:awesome-validation is not served
// here). BASIC shows each failing field's message as that field's error.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
