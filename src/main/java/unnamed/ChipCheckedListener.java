/*
 * Passes each checked-state change on to whatever listener the wrapped chip's v field holds at
 * that moment; when that field is null the change is ignored.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener
implements CompoundButton.OnCheckedChangeListener {
    
    public final Chip chip;
    
    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }
    
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener listener = chip.v;
        if (listener != null)
            listener.onCheckedChanged(buttonView, isChecked);
    }
}
