/*
 * One click listener serving many controls on a settings screen: actionId, fixed at construction,
 * picks what onClick does with the fragment and its view model. Toggle actions read the current
 * DeviceSettings, flip one flag through DeviceSettings.copy, publish the result on settingsState
 * and emit a ShowMessage naming the new state. Text size and double spacing are written to
 * SharedPreferences directly, while the other toggles go through saveSettings. The remaining ids
 * open selectors, request options, emit plain events or connect and disconnect the printer.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.zenlavio.pos.R;
import com.zenlavio.tekila.ui.settings.SettingsFragment;

public final class SettingsClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the onClick branch: 0 to 10 have their own cases, and any other value toggles
     * order-source display.
     */
    public final int actionId;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int i) {
        actionId = i;
        fragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        int actionId = this.actionId;
        SettingsFragment fragment = this.fragment;

        switch (actionId) {
            case 0: {
                // Every event emitted by this listener is wrapped in an ErrorEvent, including
                // plain confirmation messages.
                fragment.getViewModel().events.emit(new ErrorEvent(SettingsActionEvent.INSTANCE));
                return;
            }
            case 1: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                PreferencesStore store = deviceContext.preferencesStore;
                // Ordinal 0 switches to BIG and ordinal 1 switches to NORMAL; any other ordinal
                // goes to BranchErrors.noMatch and returns with nothing written.
                int ordinal = store.getTextSize().ordinal();
                TextSize big = TextSize.BIG;
                TextSize newSize;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        BranchErrors.noMatch();
                        return;
                    }
                    newSize = TextSize.NORMAL;
                } else {
                    newSize = big;
                }
                SharedPreferences.Editor editor = store.sharedPreferences.edit();
                // The chosen size is persisted by its enum name.
                editor.putString("text_size:key", newSize.name());
                editor.commit();
                editor.apply();
                boolean isBig;
                if (newSize == big) {
                    isBig = true;
                } else {
                    isBig = false;
                }
                // Unlike the toggles further down, this branch does not call saveSettings; the
                // preference written above is what gets stored.
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), false, false, false, isBig, false, false, 55);
                deviceContext.settingsState.setValue(settings);
                // Example: from ordinal 0 the new size is BIG, isBig is true, and the message gets
                // the big-size label as its argument.
                int label = isBig ? R.string.settings_text_size_big : R.string.settings_text_size_normal;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(R.string.settings_text_size_message, new TextResource(label)));
                events.emit(new ErrorEvent(message));
                return;
            }
            case 2: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                SharedPreferences preferences = deviceContext.preferencesStore.sharedPreferences;
                // A missing key reads as false, so the first click turns double spacing on.
                boolean doubleSpace = preferences.getBoolean("double_space:key", false);
                boolean newDoubleSpace = !doubleSpace;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("double_space:key", newDoubleSpace);
                editor.commit();
                editor.apply();
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), false, false, false, false, newDoubleSpace, false, 47);
                deviceContext.settingsState.setValue(settings);
                // !doubleSpace equals the value just stored, so the label names the new state.
                int label = !doubleSpace ? R.string.settings_double_space_double : R.string.settings_double_space_normal;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(R.string.settings_double_space_message, new TextResource(label)));
                events.emit(new ErrorEvent(message));
                return;
            }
            case 3: {
                // Ids 3 and 4 differ only in the option code passed, 1 or 2.
                fragment.getViewModel().requestOption(1);
                return;
            }
            case 4: {
                fragment.getViewModel().requestOption(2);
                return;
            }
            case 5: {
                fragment.showPrinterSelector();
                return;
            }
            case 6: {
                // Shown through the fragment's child fragment manager, with the class name as its
                // tag.
                new StoreSelectorBottomSheet().show(fragment.getChildFragmentManager(), "StoreSelectorBottomSheet");
                return;
            }
            case 7: {
                OrderPresenter presenter = fragment.getViewModel();
                PreferencesStore holder = presenter.printerStore;
                PrinterConnection printer = holder.printer;
                // Three outcomes: no printer emits PrinterMissingEvent, a connected printer is
                // disconnected and forgotten, and otherwise a connection is attempted.
                if (printer == null) {
                    presenter.events.emit(new ErrorEvent(PrinterMissingEvent.INSTANCE));
                } else if (printer.isConnected()) {
                    // Re-reads holder.printer instead of reusing the local and allows it to be
                    // null.
                    PrinterConnection current = holder.printer;
                    if (current != null) {
                        current.disconnect();
                    }
                    holder.printer = null;
                    SharedPreferences.Editor editor = holder.sharedPreferences.edit();
                    // Clears the stored printer id and paper width along with the in-memory
                    // reference, then refreshes the presenter.
                    editor.remove("printer_id:key");
                    editor.remove("paper_width:key");
                    editor.apply();
                    presenter.refresh();
                } else {
                    // The same callback gets the connect result; if connect throws, the error is
                    // logged and the callback gets false, so a failure reaches it either way.
                    MergedLambda callback = new MergedLambda(9, presenter);
                    try {
                        PrinterConnection current = holder.printer;
                        if (current != null) {
                            current.connect(callback);
                        }
                    } catch (Throwable e) {
                        Logger.INSTANCE.error(e);
                        callback.invoke(Boolean.FALSE);
                    }
                }
                return;
            }
            case 8: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                // Flips keepRinging from the current settings; saveSettings persists the copy and
                // settingsState publishes the same object.
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), !deviceContext.getSettings().keepRinging, false, false, false, false, false, 62);
                deviceContext.saveSettings(settings);
                deviceContext.settingsState.setValue(settings);
                // Reads the flag back from the new settings object, so the message names what was
                // just saved.
                int label = settings.keepRinging ? R.string.settings_keep_ringing_on : R.string.settings_keep_ringing_off;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(label));
                events.emit(new ErrorEvent(message));
                return;
            }
            case 9: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                // Same save-publish-notify pattern as keep ringing, applied to autoPrint.
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), false, false, !deviceContext.getSettings().autoPrint, false, false, false, 59);
                deviceContext.saveSettings(settings);
                deviceContext.settingsState.setValue(settings);
                int label = settings.autoPrint ? R.string.settings_auto_print_on : R.string.settings_auto_print_off;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(label));
                events.emit(new ErrorEvent(message));
                return;
            }
            case 10: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                // Same pattern again, for doublePrint.
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), false, !deviceContext.getSettings().doublePrint, false, false, false, false, 61);
                deviceContext.saveSettings(settings);
                deviceContext.settingsState.setValue(settings);
                int label = settings.doublePrint ? R.string.settings_double_print_on : R.string.settings_double_print_off;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(label));
                events.emit(new ErrorEvent(message));
                return;
            }
            default: {
                OrderPresenter presenter = fragment.getViewModel();
                DeviceContext deviceContext = presenter.deviceContext;
                // Any actionId outside 0 to 10 lands here and toggles exposeOrderSource.
                DeviceSettings settings = DeviceSettings.copy(deviceContext.getSettings(), false, false, false, false, false, !deviceContext.getSettings().exposeOrderSource, 31);
                deviceContext.saveSettings(settings);
                deviceContext.settingsState.setValue(settings);
                int label = settings.exposeOrderSource ? R.string.settings_expose_order_source_on : R.string.settings_expose_order_source_off;
                EventStream events = presenter.events;
                ShowMessage message = new ShowMessage(new TextResource(label));
                events.emit(new ErrorEvent(message));
                return;
            }
        }
    }
}
