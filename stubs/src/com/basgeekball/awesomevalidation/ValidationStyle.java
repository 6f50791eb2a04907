// Stand-in for AwesomeValidation's ValidationStyle (com.basgeekball:awesome-validation is not served
// here). BASIC is the one style the app asks for.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
