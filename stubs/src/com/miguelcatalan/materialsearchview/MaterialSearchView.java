// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview is not served here). A search
// bar that stays hidden until its menu item is tapped, and sends what is typed to the app's listener.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    private final EditText queryEdit;
    private OnQueryTextListener listener;
    private boolean searchOpen;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryEdit = new EditText(context);
        queryEdit.setHint("Search");
        queryEdit.setSingleLine(true);
        queryEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                // The listener's return value is ignored and the bar stays open, whereas
                // MaterialSearchView closes and clears the bar when the listener returns false.
                listener.onQueryTextSubmit(queryEdit.getText().toString());
            }
            hideKeyboard();
            return true;
        });
        setVisibility(GONE);
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            searchOpen = true;
            setVisibility(VISIBLE);
            queryEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(queryEdit, 0);
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /** Clears the query, so the listener hears an empty one, and hides the bar. */
    public void closeSearch() {
        // Runs even while the bar is closed, whereas MaterialSearchView returns early then, so no
        // empty query is sent.
        queryEdit.setText("");
        hideKeyboard();
        queryEdit.clearFocus();
        setVisibility(GONE);
        searchOpen = false;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
