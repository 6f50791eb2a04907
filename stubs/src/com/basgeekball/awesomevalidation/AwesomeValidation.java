// Stand-in for AwesomeValidation (com.basgeekball:awesome-validation is not served here). It keeps
// each field's pattern and message; validate() checks the fields' text against them and sets or
// clears each field's error.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    /** The field is looked up in the activity when validate() runs, so a fragment's field may be added before its view is attached. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        rules.add(new Rule(activity, viewId, Pattern.compile(regex), errMsgId));
    }

    /** True when every field matches its pattern. */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            TextView field = rule.activity.findViewById(rule.viewId);
            if (rule.pattern.matcher(field.getText().toString()).matches()) {
                field.setError(null);
            } else {
                field.setError(rule.activity.getString(rule.errMsgId));
                valid = false;
            }
        }
        return valid;
    }

    private static class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgId = errMsgId;
        }
    }
}
