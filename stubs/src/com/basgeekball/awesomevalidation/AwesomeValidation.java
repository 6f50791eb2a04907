// Stand-in for AwesomeValidation (com.basgeekball:awesome-validation is not served here). It keeps
// the pattern registered for each field; the app registers its rules but never has them checked.
package com.basgeekball.awesomevalidation;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final ValidationStyle style;
    private final Map<Integer, Pattern> rules = new LinkedHashMap<>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    /** A malformed pattern throws here. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        // Ignores activity and errMsgId, which AwesomeValidation uses to find the view and its
        // error text.
        rules.put(viewId, Pattern.compile(regex));
    }
}
