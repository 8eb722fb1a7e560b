/*
 * Links Android views held in annotated fields of an object to paths in a Firebase Realtime
 * Database, using reflection. update copies a DataSnapshot into those views: text, checked state,
 * visibility and spinner selection. It recurses into nested annotated objects and then calls
 * annotated methods with snapshots. bind works the other way: it attaches view listeners that
 * write user edits to a DatabaseReference. After each write succeeds, it notifies the
 * PathUpdatedListeners registered for that path key and those registered under "". Both walks see
 * only members declared by the object's own class, and an exception partway through a walk is
 * logged and stops the rest of that walk.
 */
package com.zennoza.invoicemakerpro.util.firemapper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.LinkedMultiValueMap;
import com.zennoza.invoicemakerpro.util.MultiValueMap;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapLiveEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootView;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapTextView;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapView;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Firemapper {

    /**
     * Looks only at methods declared by the object's own class. An exception from the handler,
     * such as a failed invoke, is logged and not rethrown, and it skips every method after it.
     */
    private static void iterateFiremapMethods(Object rootObject, FiremapMethodHandler firemapMethodHandler) {
        try {
            for (Method method : rootObject.getClass().getDeclaredMethods()) {
                // Made accessible so that private annotated methods can still be invoked.
                method.setAccessible(true);
                if (hasFiremapAnnotation(method)) {
                    firemapMethodHandler.handleFiremapMethod(method, rootObject);
                }
            }
        } catch (Exception e) {
            Log.e(Firemapper.class.getName(), "Error handling Firemapped annotation", e);
        }
    }

    /**
     * Binds with an empty listener map, so completed writes notify nobody.
     */
    public static void bind(final Object rootObject, DatabaseReference firebase) {
        bind(rootObject, firebase, Collections.<List<String>, PathUpdatedListener>emptyMap());
    }

    /**
     * Each annotation block runs on its own, so a field with several annotations gets each
     * treatment. Paths are resolved relative to dataSnapshot. A missing child leaves most views
     * untouched, but the visibility annotations read a missing value as false or non-matching and
     * hide the view. Annotated methods run only after every field has been handled.
     */
    public static void update(final Object rootObject, final DataSnapshot dataSnapshot, final Map<Integer, FirebaseSpinnerIndexValueCalculator> spinnerIndexValueCalculatorMap) {
        iterateFiremapFields(rootObject, new FiremappedFieldHandler() {
            @Override
            public void onFiremappedFieldEncountered(Field field, Object fieldViewObject) {
                if (field.isAnnotationPresent(FiremapEditText.class)) {
                    FiremapEditText anno = field.getAnnotation(FiremapEditText.class);
                    String firebaseKey = anno.firebasePath();
                    // An absent key leaves the current text as it is.
                    if (dataSnapshot.hasChild(firebaseKey)) {
                        Class outputClass = anno.valueType();
                        Object firebaseValue = dataSnapshot.child(firebaseKey).getValue(outputClass);
                        EditText editText = (EditText) fieldViewObject;
                        // The tag remembers the last value applied from Firebase. Skipping an
                        // equal value stops every unrelated snapshot from resetting the text and
                        // the cursor. Example: a tag of Integer 5 and an incoming 5 change
                        // nothing.
                        if (firebaseValue != null && !firebaseValue.equals(editText.getTag())) {
                            String value = String.valueOf(firebaseValue);
                            editText.setText(value);
                            editText.setTag(firebaseValue);
                            // The cursor moves to the end only when it sits at 0,0, as after the
                            // first fill: "Acme" puts it at 4. A cursor the user placed elsewhere
                            // is kept.
                            if(editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                                editText.setSelection(value.length());
                            }
                        }
                    }
                }

                if (field.isAnnotationPresent(FiremapLiveEditText.class)) {
                    FiremapLiveEditText anno = field.getAnnotation(FiremapLiveEditText.class);
                    String firebaseKey = anno.firebasePath();
                    if (dataSnapshot.hasChild(firebaseKey)) {
                        Class outputClass = anno.valueType();
                        final Object firebaseValue = dataSnapshot.child(firebaseKey).getValue(outputClass);
                        final EditText liveEditText = (EditText) fieldViewObject;
                        // Overwrites when the view is unfocused. While focused, it overwrites only
                        // an empty box, and only when the remote value is not "". A non-String
                        // value such as an Integer never equals "", so it always fills an empty
                        // focused box.
                        if (!liveEditText.hasFocus() || (liveEditText.hasFocus() && "".equals(liveEditText.getText().toString()) && !"".equals(firebaseValue))) {
                            liveEditText.setText(String.valueOf(firebaseValue));
                        } else {
                            // Don't overwrite what the user is typing; apply the remote value once focus is lost
                            liveEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    // Focus is already gone here, so the TextWatcher added by bind
                                    // ignores this programmatic setText and does not write the
                                    // value back. Each snapshot that arrives during focus replaces
                                    // this listener, so the value applied on blur is the latest
                                    // one.
                                    if (!hasFocus) {
                                        String firebaseValueString = String.valueOf(firebaseValue);
                                        if (!firebaseValueString.equals(liveEditText.getText().toString())) {
                                            liveEditText.setText(firebaseValueString);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                if (field.isAnnotationPresent(FiremapVisibilityBoolean.class)) {
                    FiremapVisibilityBoolean fireMapVisibilityBoolean = field.getAnnotation(FiremapVisibilityBoolean.class);
                    String visibilityFirebasePath = fireMapVisibilityBoolean.firebasePath();
                    // Boolean.TRUE.equals turns a missing or null value into false. Example: a
                    // stored true with inverted false shows the view; the same value with inverted
                    // true gives true^true = false, which hides it.
                    boolean isChecked = Boolean.TRUE.equals(dataSnapshot.child(visibilityFirebasePath).getValue(Boolean.class));
                    boolean visible = isChecked ^ fireMapVisibilityBoolean.inverted();
                    View v = (View) fieldViewObject;
                    v.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                if (field.isAnnotationPresent(FiremapVisibilityString.class)) {
                    FiremapVisibilityString fireMapVisibilityString = field.getAnnotation(FiremapVisibilityString.class);
                    String visibilityFirebasePath = fireMapVisibilityString.firebasePath();
                    // A missing child reads as null, which never equals visibleIfValueIs, so the
                    // view is hidden.
                    boolean visible = fireMapVisibilityString.visibleIfValueIs().equals(dataSnapshot.child(visibilityFirebasePath).getValue(String.class));
                    View v = (View) fieldViewObject;
                    v.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                if (field.isAnnotationPresent(FiremapCheckBox.class)) {
                    FiremapCheckBox anno = field.getAnnotation(FiremapCheckBox.class);
                    String firebaseKey = anno.firebasePath();
                    if (dataSnapshot.hasChild(firebaseKey)) {
                        // The hasChild check guards the read, so an absent key leaves the checkbox
                        // state unchanged.
                        boolean isChecked = dataSnapshot.child(firebaseKey).getValue(Boolean.class);
                        ((CompoundButton) fieldViewObject).setChecked(isChecked);
                    }
                }

                if (field.isAnnotationPresent(FiremapSpinner.class)) {
                    String spinnerFirebasePath = field.getAnnotation(FiremapSpinner.class).firebasePath();
                    if (dataSnapshot.hasChild(spinnerFirebasePath)) {
                        AbsSpinner spinner = (AbsSpinner) fieldViewObject;
                        // Calculators are looked up by view id, and each one turns the raw stored
                        // value into an adapter position. A spinner with no calculator for its id
                        // keeps its selection.
                        if (spinnerIndexValueCalculatorMap.containsKey(spinner.getId())) {
                            FirebaseSpinnerIndexValueCalculator indexValueCalculator = spinnerIndexValueCalculatorMap.get(spinner.getId());
                            int idx = indexValueCalculator.onIndexCalculationNeeded(dataSnapshot.child(spinnerFirebasePath).getValue());
                            spinner.setSelection(idx);
                        }
                    }
                }

                if (field.isAnnotationPresent(FiremapView.class)) {
                    FiremapView firemapRootViewAnnotation = field.getAnnotation(FiremapView.class);
                    String firebasePath = firemapRootViewAnnotation.firebasePath();
                    if (dataSnapshot.hasChild(firebasePath)) {
                        // The nested object is updated against the child snapshot, so its own
                        // annotation paths are relative to firebasePath.
                        Firemapper.update(fieldViewObject, dataSnapshot.child(firebasePath), spinnerIndexValueCalculatorMap);
                    }
                }

                if (field.isAnnotationPresent(FiremapRootView.class)) {
                    // The nested object shares this snapshot root, and unlike FiremapView it is
                    // updated even when no particular child exists.
                    Firemapper.update(fieldViewObject, dataSnapshot, spinnerIndexValueCalculatorMap);
                }

                if (field.isAnnotationPresent(FiremapTextView.class)) {
                    FiremapTextView textViewFirebaseAnnotation = field.getAnnotation(FiremapTextView.class);
                    String firebasePath = textViewFirebaseAnnotation.firebasePath();
                    if (dataSnapshot.hasChild(firebasePath)) {
                        // Only the String and Integer value types are shown; any other valueType
                        // leaves the text unchanged.
                        if (textViewFirebaseAnnotation.valueType() == String.class) {
                            TextView tv = (TextView) fieldViewObject;
                            String s = dataSnapshot.child(firebasePath).getValue(String.class);
                            tv.setText(s);
                        } else if (textViewFirebaseAnnotation.valueType() == Integer.class) {
                            TextView tv = (TextView) fieldViewObject;
                            Integer s = dataSnapshot.child(firebasePath).getValue(Integer.class);
                            tv.setText(String.valueOf(s));
                        }
                    }
                }
            }
        });

        // Each annotated method is invoked with exactly one DataSnapshot argument, so its
        // signature must accept that. FiremapMethod gets the child at its path and
        // FiremapRootMethod gets the whole snapshot.
        iterateFiremapMethods(rootObject, new FiremapMethodHandler() {
            @Override
            public void handleFiremapMethod(Method method, Object fieldViewObject) throws InvocationTargetException, IllegalAccessException {
                // If a method carries both annotations, only the FiremapMethod form is invoked.
                if (method.isAnnotationPresent(FiremapMethod.class)) {
                    String fp = method.getAnnotation(FiremapMethod.class).firebasePath();
                    method.invoke(fieldViewObject, dataSnapshot.child(fp));
                } else if (method.isAnnotationPresent(FiremapRootMethod.class)) {
                    method.invoke(fieldViewObject, dataSnapshot);
                }
            }
        });


    }

    /**
     * Writes go to paths relative to firebase, and nested objects bind against a child reference,
     * so their keys are relative to that child. Each list of path keys in pathUpdatedListenerMap
     * maps to one listener. The map is passed unchanged into nested binds and flattened again
     * there.
     */
    public static void bind(final Object rootObject, final DatabaseReference firebase, Map<List<String>, PathUpdatedListener> pathUpdatedListenerMap) {
        // Flattening lets a written path look up its listeners directly, once per bind call.
        final MultiValueMap<String, PathUpdatedListener> flattenedListenerMultiMap = makeFlattenedMultimap(pathUpdatedListenerMap);
        iterateFiremapFields(rootObject, new FiremappedFieldHandler() {
            @Override
            public void onFiremappedFieldEncountered(Field field, Object fieldViewObject) {
                if (field.isAnnotationPresent(FiremapCheckBox.class)) {
                    FiremapCheckBox anno = field.getAnnotation(FiremapCheckBox.class);
                    final String firebasePath = anno.firebasePath();
                    ((CompoundButton) fieldViewObject).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A single-entry updateChildren writes only this path. Listeners fire
                            // only after the server reports success, with the value just written.
                            firebase.updateChildren(ImmutableMap.of(firebasePath, isChecked), new UpdateTriggeringListener(firebasePath, isChecked, flattenedListenerMultiMap));
                        }
                    });
                }

                if (field.isAnnotationPresent(FiremapEditText.class)) {
                    FiremapEditText anno = field.getAnnotation(FiremapEditText.class);
                    // Annotation settings are copied into finals so the listener can read them
                    // later.
                    final Boolean allowEmptyString = anno.allowEmptyString();
                    final Class valueType = anno.valueType();
                    final String firebasePath = anno.firebasePath();
                    if (fieldViewObject instanceof EditText) {
                        final EditText editText = (EditText) fieldViewObject;
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                String string = editText.getText().toString();
                                // Writes happen only when focus leaves the box. Empty text is
                                // skipped unless allowEmptyString is set.
                                if (!hasFocus && (allowEmptyString || !TextUtils.isEmpty(string))) {
                                    if (valueType == String.class) {
                                        firebase.updateChildren(ImmutableMap.of(firebasePath, string), new UpdateTriggeringListener(firebasePath, string, flattenedListenerMultiMap));
                                    } else if (valueType == Integer.class) {
                                        // Whitespace-only text clears the value. Example: "  "
                                        // with allowEmptyString false passes TextUtils.isEmpty,
                                        // trims to empty and removes the path. " 42 " writes 42,
                                        // and "4a" writes nothing.
                                        if (!string.trim().isEmpty()) {

                                            int i;
                                            try {
                                                i = Integer.valueOf(string.trim());
                                            } catch (NumberFormatException e) {
                                                return;
                                            }
                                            firebase.updateChildren(ImmutableMap.of(firebasePath, i), new UpdateTriggeringListener(firebasePath, i, flattenedListenerMultiMap));
                                        } else {
                                            // Removal notifies listeners with a null value.
                                            firebase.child(firebasePath).removeValue(new UpdateTriggeringListener(firebasePath, null, flattenedListenerMultiMap));
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        // A non-EditText field is only logged, and the other annotations on the
                        // field are still processed.
                        Log.e(Firemapper.class.getName(), "Attempting to bind non-EditText " + field.getName() + " to FiremapEditText annotation");
                    }
                }

                if (field.isAnnotationPresent(FiremapLiveEditText.class)) {
                    FiremapLiveEditText anno = field.getAnnotation(FiremapLiveEditText.class);
                    final Boolean allowEmptyString = anno.allowEmptyString();
                    final Class valueType = anno.valueType();
                    final String firebasePath = anno.firebasePath();
                    if (fieldViewObject instanceof EditText) {
                        final EditText editText = (EditText) fieldViewObject;
                        // addTextChangedListener adds a watcher rather than replacing one. Binding
                        // the same view twice therefore sends each edit twice.
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Only push changes made by the user, not programmatic updates
                                if (editText.hasFocus()) {
                                    String string = s.toString();
                                    // Each keystroke is written separately: typing "12" writes 1
                                    // and then 12. Integer handling matches the focus-based
                                    // variant above.
                                    if (allowEmptyString || !TextUtils.isEmpty(string)) {
                                        if (valueType == String.class) {
                                            firebase.updateChildren(ImmutableMap.of(firebasePath, string), new UpdateTriggeringListener(firebasePath, string, flattenedListenerMultiMap));
                                        } else if (valueType == Integer.class) {
                                            if (!string.trim().isEmpty()) {
                                                int i;
                                                try {
                                                    i = Integer.valueOf(string.trim());
                                                } catch (NumberFormatException e) {
                                                    return;
                                                }
                                                firebase.updateChildren(ImmutableMap.of(firebasePath, i), new UpdateTriggeringListener(firebasePath, i, flattenedListenerMultiMap));
                                            } else {
                                                firebase.child(firebasePath).removeValue(new UpdateTriggeringListener(firebasePath, null, flattenedListenerMultiMap));
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        Log.e(Firemapper.class.getName(), "Attempting to bind non-EditText " + field.getName() + " to FiremapEditText annotation");
                    }
                }

                if (field.isAnnotationPresent(FiremapSpinner.class)) {
                    final String firebasePath = field.getAnnotation(FiremapSpinner.class).firebasePath();
                    // A field that is not an AbsSpinner throws here. That exception is caught in
                    // iterateFiremapFields, so the remaining fields of this object are skipped.
                    AbsSpinner spinner = (AbsSpinner) fieldViewObject;
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // Ignore the initial selection event fired when the listener is attached
                        boolean isFirstTime = true;
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (isFirstTime) {
                                isFirstTime = false;
                                return;
                            }
                            Object value = parent.getItemAtPosition(position);
                            // Enum items are stored by name() and other items are written as they
                            // are. The update side's calculator has to map these stored values
                            // back to positions.
                            if (value.getClass().isEnum()) {
                                Enum enumValue = (Enum) value;
                                String enumName = enumValue.name();
                                firebase.updateChildren(ImmutableMap.of(firebasePath, enumName), new UpdateTriggeringListener(firebasePath, enumName, flattenedListenerMultiMap));
                            } else {
                                firebase.updateChildren(ImmutableMap.of(firebasePath, value), new UpdateTriggeringListener(firebasePath, value, flattenedListenerMultiMap));
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                // Unlike update, this is an else-if: a field carrying both annotations is bound
                // only through FiremapView.
                if (field.isAnnotationPresent(FiremapView.class)) {
                    FiremapView firemapRootViewAnnotation = field.getAnnotation(FiremapView.class);
                    String firebasePath = firemapRootViewAnnotation.firebasePath();
                    Firemapper.bind(fieldViewObject, firebase.child(firebasePath), pathUpdatedListenerMap);
                } else if (field.isAnnotationPresent(FiremapRootView.class)) {
                    Firemapper.bind(fieldViewObject, firebase, pathUpdatedListenerMap);
                }
            }
        });
    }

    /**
     * Turns each key list into one entry per key. Example: {["a","b"]→L1, ["b"]→L2} becomes a→[L1]
     * and b→[L1, L2]. A key repeated across entries collects every listener for it.
     */
    private static MultiValueMap<String, PathUpdatedListener> makeFlattenedMultimap(Map<List<String>, PathUpdatedListener> pathUpdatedListenerMap) {
        MultiValueMap<String, PathUpdatedListener> flattenedPathMap = new LinkedMultiValueMap<>();
        for (Map.Entry<List<String>, PathUpdatedListener> entry : pathUpdatedListenerMap.entrySet()) {
            List<String> keys = entry.getKey();
            PathUpdatedListener updatedListener = entry.getValue();
            for (String key : keys) {
                flattenedPathMap.add(key, updatedListener);
            }
        }
        return flattenedPathMap;
    }

    /**
     * Carries the written path and value so that, on completion, listeners get the value that was
     * sent instead of re-reading the database.
     */
    private static class UpdateTriggeringListener implements DatabaseReference.CompletionListener {

        private final String path;
        private final Object val;
        private final MultiValueMap<String, PathUpdatedListener> listeners;

        public UpdateTriggeringListener(String path, Object val, MultiValueMap<String, PathUpdatedListener> listeners) {
            this.path = path;
            this.val = val;
            this.listeners = listeners;
        }

        @Override
        public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
            // A failed write notifies nobody and reports nothing.
            if (firebaseError == null) {
                triggerUpdateListeners(path, val, listeners);
            }
        }
    }

    // Notifies listeners registered for the given path, then the catch-all listeners registered under ""
    private static void triggerUpdateListeners(String key, Object firebaseValue, MultiValueMap<String, PathUpdatedListener> flattenedPathMap) {
        // A listener registered under both this key and "", or twice under one key, is called once
        // for each registration.
        List<PathUpdatedListener> updatedListeners = flattenedPathMap.get(key);
        if (updatedListeners != null) {
            for (PathUpdatedListener listener : updatedListeners) {
                listener.onPathUpdated(firebaseValue);
            }
        }

        updatedListeners = flattenedPathMap.get("");
        if (updatedListeners != null) {
            for (PathUpdatedListener listener : updatedListeners) {
                listener.onPathUpdated(firebaseValue);
            }
        }
    }

    /**
     * Callback for each annotated field, given its current value read through reflection.
     */
    private interface FiremappedFieldHandler {
        void onFiremappedFieldEncountered(Field field, Object fieldViewObject);
    }

    /**
     * Callback for each annotated method, given the object it is invoked on; it may throw
     * reflection errors, which the walker logs.
     */
    private interface FiremapMethodHandler {
        void handleFiremapMethod(Method method, Object fieldViewObject) throws InvocationTargetException, IllegalAccessException;
    }

    /**
     * Only fields declared by the object's own class are seen, not inherited ones. Any exception,
     * including a handler's ClassCastException, ends the walk and is logged.
     */
    private static void iterateFiremapFields(Object object, FiremappedFieldHandler fieldHandler) {
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (hasFiremapAnnotation(field)) {
                    // The field's current value is passed on. For FiremapView and FiremapRootView
                    // fields that value is the nested object walked next.
                    fieldHandler.onFiremappedFieldEncountered(field, field.get(object));
                }
            }
        } catch (Exception e) {
            Log.e(Firemapper.class.getName(), "Error handling Firemapped annotation", e);
        }
    }

    /**
     * Both walkers use this one list for fields and methods alike. An annotation not listed here
     * is ignored completely, even where update or bind would handle it.
     */
    private static boolean hasFiremapAnnotation(AccessibleObject accessibleObject) {
        return accessibleObject.isAnnotationPresent(FiremapCheckBox.class) ||
                accessibleObject.isAnnotationPresent(FiremapRootMethod.class) ||
                accessibleObject.isAnnotationPresent(FiremapVisibilityBoolean.class) ||
                accessibleObject.isAnnotationPresent(FiremapEditText.class) ||
                accessibleObject.isAnnotationPresent(FiremapSpinner.class) ||
                accessibleObject.isAnnotationPresent(FiremapView.class) ||
                accessibleObject.isAnnotationPresent(FiremapMethod.class) ||
                accessibleObject.isAnnotationPresent(FiremapTextView.class) ||
                accessibleObject.isAnnotationPresent(FiremapRootView.class) ||
                accessibleObject.isAnnotationPresent(FiremapLiveEditText.class) ||
                accessibleObject.isAnnotationPresent(FiremapVisibilityString.class);
    }

}
