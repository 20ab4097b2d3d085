/*
 * Handles a click on a MaterialDatePicker control according to the action code given at
 * construction: 0 confirms, 1 cancels, and any other value flips the picker's input mode state.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Iterator;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int action;
    public final MaterialDatePicker picker;

    public DatePickerClickListener(MaterialDatePicker picker, int action) {
        this.action = action;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                Iterator positiveListeners = picker.v0.iterator();
                // Every positive listener gets the selection, then the picker closes.
                while (positiveListeners.hasNext()) {
                    ((MaterialPickerOnPositiveButtonClickListener) positiveListeners.next()).onPositiveButtonClick(picker.getSelection());
                }
                picker.dismiss();
                break;
            case 1:
                // Negative listeners receive the clicked view, not the selection, and the picker
                // is dismissed after all of them run.
                Iterator negativeListeners = picker.w0.iterator();
                while (negativeListeners.hasNext()) {
                    ((View.OnClickListener) negativeListeners.next()).onClick(v);
                }
                picker.dismiss();
                break;
            default:
                // Any code other than 0 or 1 lands here.
                picker.V0.setEnabled(picker.W().t());
                picker.T0.toggle();
                // Alternates I0: 1 becomes 0, and any other value becomes 1.
                picker.I0 = picker.I0 == 1 ? 0 : 1;
                picker.a0(picker.T0);
                picker.b0(picker.T0);
                picker.Z();
                break;
        }
    }
}
