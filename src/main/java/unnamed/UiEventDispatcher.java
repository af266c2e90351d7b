/*
 * Routes each value collected from a screen's state or event stream to the UI code for that
 * screen, choosing the branch by the caseIndex fixed at construction. invoke casts the value and
 * the bound receiver (an activity, fragment or bottom sheet) to the branch's types, then updates
 * views, shows dialogs or Snackbars, or navigates, and returns Unit.INSTANCE once the value
 * matched a known variant. Five indexes hand the work to private helpers for products, printer
 * effects, settings state, settings effects and store selection. The MainActivity branches share
 * its snackbar, mediaPlayer and soundSettings fields, so network, new-order and sound values each
 * act on what earlier values left there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.zenlavio.pos.R;
import com.zenlavio.tekila.domain.model.Brandstore;
import com.zenlavio.tekila.domain.model.CustomFee;
import com.zenlavio.tekila.domain.model.Order;
import com.zenlavio.tekila.domain.model.OrderDelivery;
import com.zenlavio.tekila.domain.model.OrderProduct;
import com.zenlavio.tekila.domain.model.OrderType;
import com.zenlavio.tekila.domain.model.RestaurantStatus;
import com.zenlavio.tekila.ui.MainActivity;
import com.zenlavio.tekila.ui.orderdetail.OrderDetailFragment;
import com.zenlavio.tekila.ui.products.ProductsFragment;
import com.zenlavio.tekila.ui.settings.SettingsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference that routes a collected UI state or event to the screen handler selected by
 * {@code caseIndex}.
 */
public final class UiEventDispatcher extends FunctionReferenceImpl implements Function1
{
    /**
     * Selects the branch in invoke. Values 0 to 12 and 15 are handled inline, and 13, 14, 16, 17
     * and 18 go to the private helpers. Every other value, negative ones included, reaches the
     * default branch, which expects a DismissStoreSelectorEvent. The value and this.receiver are
     * cast to that branch's types, so a caseIndex paired with the wrong receiver or flow fails with
     * ClassCastException on the first invocation.
     */
    public final int caseIndex;

    /**
     * Builds the function reference; the first six arguments go unchanged to
     * FunctionReferenceImpl, which keeps the receiver that every branch later casts, while
     * caseIndex alone decides which branch invoke runs.
     */
    public UiEventDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags,
                             int caseIndex)
    {
        // The super call has to come first because it stores the receiver that invoke reads
        // through this.receiver; caseIndex has no effect on what the superclass keeps.
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    /**
     * Renders a products list state on the bound ProductsFragment: the progress bar and message
     * text are set from the state kind, and the list content goes through adapter.e. Returns
     * Unit.INSTANCE for the loading, list, empty and error kinds and null for any other.
     */
    private Object applyProductsState(Object state)
    {
        ProductsState productsState = (ProductsState) state;
        ProductsFragment productsFragment = (ProductsFragment) this.receiver;
        // The progress bar is visible only for a ProductsLoadingState, so moving to any other kind
        // hides it without any separate step.
        productsFragment.getBinding().progress.setVisibility(productsState instanceof ProductsLoadingState ? View.VISIBLE : View.GONE);
        // messageText is hidden before the branch runs, so an empty or error text from an earlier
        // state never stays on screen once a list or loading state arrives.
        productsFragment.getBinding().messageText.setVisibility(View.GONE);
        if (productsState instanceof ProductsListState)
        {
            // A list state hands its products to adapter.e and leaves messageText hidden from the
            // line above.
            productsFragment.adapter.e(((ProductsListState) productsState).products);
        }
        else if (productsState instanceof ProductsEmptyState)
        {
            // An empty state shows its message, resolved against the fragment's context, and then
            // passes sc0.n to adapter.e.
            productsFragment.getBinding().messageText.setVisibility(View.VISIBLE);
            productsFragment.getBinding().messageText.setText(((ProductsEmptyState) productsState).message.asString(productsFragment.requireContext()));
            productsFragment.adapter.e(sc0.n);
        }
        else if (productsState instanceof ProductsErrorState)
        {
            String errorMessage = ((ProductsErrorState) productsState).message.asString(productsFragment.requireContext());
            // Where the error appears depends on adapter.a(): when it returns 0 the text fills
            // messageText, and otherwise a short Snackbar on the root view carries it while the
            // content already shown stays in place.
            if (productsFragment.adapter.a() == 0)
            {
                productsFragment.getBinding().messageText.setVisibility(View.VISIBLE);
                productsFragment.getBinding().messageText.setText(errorMessage);
            }
            else
            {
                Snackbar.make(productsFragment.requireContext(), productsFragment.getBinding().rootView, errorMessage, Snackbar.LENGTH_SHORT).show();
            }
        }
        else if (!productsState.equals(ProductsLoadingState.INSTANCE))
        {
            // Reached only for a state that is none of the four known kinds; a loading state skips
            // this because its only effect was the progress bar above.
            ji0.c();
            return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * Handles one-shot printer selector events on the bound PrinterSelectorSheet: it returns a
     * result to the parent and closes, opens the paper width picker, or shows an error Snackbar.
     * Returns Unit.INSTANCE for those three kinds and null for any other.
     */
    private Object showPrinterEffect(Object effect)
    {
        PrinterEvent event = (PrinterEvent) effect;
        PrinterSelectorSheet sheet = (PrinterSelectorSheet) this.receiver;
        if (event instanceof PrinterResultEvent)
        {
            // The result is an empty Bundle, so only its key carries meaning. The sheet is
            // dismissed after it is set.
            Bundle result = Bundle.EMPTY;
            sheet.getParentFragmentManager().setFragmentResult("modified_printer:result", result);
            sheet.dismiss();
        }
        else if (event instanceof PrinterWidthRequestEvent)
        {
            j0 entries;
            // The option list is started with a capacity from ws.o0 over PaperWidth.entries, and
            // the loop below then adds one option per entry in entry order.
            ArrayList widths = new ArrayList<>(ws.o0(entries = PaperWidth.entries, 10));
            for (PaperWidth width : (Iterable<PaperWidth>) entries)
            {
                // Each option keeps the width's toString() as its shown text and its enum name()
                // next to it.
                widths.add(new PaperWidthOption(width.toString(), width.name()));
            }
            // The dialog's fragment tag comes from the PaperWidthDialog class name, so each show
            // call in this sheet uses the same tag.
            String fragmentTag = mt1.o(xf2.a.b(PaperWidthDialog.class)).getName();
            String title = sheet.getString(R.string.printer_paper_width_selector_title);
            // The click listener gets the sheet, the selector 4 and the request event, so the
            // chosen width is handled with the event that asked for it.
            ClickDispatcher listener = new ClickDispatcher(sheet, 4, event);
            DialogFragment dialog = new PaperWidthDialog(title, widths, listener);
            // Cancelling is turned off, so the selection comes back only through the listener.
            dialog.setCancelable(false);
            // The dialog goes on the sheet's child fragment manager, which ties its lifetime to
            // the sheet rather than to the hosting activity.
            dialog.show(sheet.getChildFragmentManager(), fragmentTag);
        }
        else if (event instanceof PrinterErrorEvent)
        {
            // The error text is resolved against the sheet's context and shown for LENGTH_LONG on
            // the sheet's root view.
            Snackbar snackbar = Snackbar.make(sheet.requireContext(), sheet.getBinding().rootView,
                                  ((PrinterErrorEvent) event).message.asString(sheet.requireContext()),
                                  Snackbar.LENGTH_LONG);
            // Up to five lines of text are allowed, so a long error is wrapped rather than cut
            // after the default limit.
            snackbar.setTextMaxLines(5);
            snackbar.show();
        }
        else
        {
            ji0.c();
            return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes a whole SettingsState into the SettingsFragment: totals text and subtitle, the
     * printer card, one inflated row per store, the app info line, and the switch states and
     * visibilities. Each call rebuilds the store rows from scratch, so the screen shows only the
     * latest state. Always returns Unit.INSTANCE.
     */
    private Object renderSettingsState(Object value)
    {
        SettingsState settingsState = (SettingsState) value;
        SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
        boolean isTestPrintVisible = settingsState.testPrintVisible;
        boolean isPrinterConnected = settingsState.printerConnected;
        // The binding is read once here and reused for most of the fields below; the printer card
        // and stores container are read through getBinding() again.
        FragmentSettingsBinding binding = settingsFragment.getBinding();
        TextView tvShowTotals = binding.tvShowTotals;
        MaterialSwitch switchTicketCustomReference = binding.switchTicketCustomReference;
        MaterialSwitch switchShowRemainingStock = binding.switchShowRemainingStock;
        tvShowTotals.setText(settingsState.totalsText);
        binding.subtitleText.setText(settingsState.subtitle);
        String printerName = settingsState.printerName;
        boolean isPrinterOnline = settingsState.printerOnline;
        // The printer card holder keeps the action button in first, the name text in second and
        // the status badge in third; the store rows below use the same layout.
        BindingHolder printerCard = settingsFragment.getBinding().printerCard;
        MaterialButton printerActionButton = (MaterialButton) printerCard.first;
        TextView printerStatus = (TextView) printerCard.third;
        TextView printerNameTextView = (TextView) printerCard.second;
        // A null printer name means no printer is chosen: the card shows the none-selected text,
        // hides the status badge and turns the button into an add action.
        if (printerName == null)
        {
            printerNameTextView.setText(settingsFragment.getString(R.string.printer_none_selected));
            // INVISIBLE instead of GONE keeps the badge's space, so the card's layout does not
            // shift when a printer is chosen later.
            printerStatus.setVisibility(View.INVISIBLE);
            printerActionButton.setText(settingsFragment.getString(R.string.printer_add_btn));
        }
        else
        {
            printerNameTextView.setText(printerName);
            // With a named printer, printerOnline picks the green connected badge with a
            // disconnect button or the red disconnected badge with a reconnect button.
            if (isPrinterOnline)
            {
                printerStatus.setText(settingsFragment.getString(R.string.printer_status_connected));
                printerStatus.setBackground(UiHelpers.getDrawable(settingsFragment.requireContext(),
                                                  R.drawable.rounded_success_background));
                printerActionButton.setText(settingsFragment.getString(R.string.printer_action_disconnect));
            }
            else
            {
                printerStatus.setText(settingsFragment.getString(R.string.printer_status_disconnected));
                printerStatus.setBackground(UiHelpers.getDrawable(settingsFragment.requireContext(),
                                                  R.drawable.rounded_danger_background));
                printerActionButton.setText(settingsFragment.getString(R.string.printer_action_reconnect));
            }
            // The badge is made visible again in either case, undoing the INVISIBLE set when there
            // was no printer.
            printerStatus.setVisibility(View.VISIBLE);
        }
        // Test print and paper width follow printerConnected, a flag separate from printerOnline,
        // so the badge and these two buttons can disagree.
        binding.printTestButton.setEnabled(isPrinterConnected);
        binding.paperWidthButton.setEnabled(isPrinterConnected);
        List<Brandstore> stores = settingsState.stores;
        // All store rows are removed before the loop, so repeated states never add duplicate rows.
        settingsFragment.getBinding().storesContainer.removeAllViews();
        for (Brandstore store : stores)
        {
            LayoutInflater inflater;

            // The inflater is cached in settingsFragment.Z: the first store obtains it from
            // y(null) and stores it, and later stores reuse it.
            inflater = settingsFragment.Z;
            if (inflater == null)
            {
                inflater = settingsFragment.y(null);
                settingsFragment.Z = inflater;
            }
            ViewGroup container = settingsFragment.getBinding().storesContainer;
            // The row is inflated with attachToRoot false and then added by hand, so each row is
            // appended to the end of the container in list order.
            View itemView = inflater.inflate(R.layout.view_settings_item, container, false);
            container.addView(itemView);
            // The same holder type as the printer card binds the row: action button in first,
            // store name in second and status badge in third.
            BindingHolder binding1 = BindingHolder.bind(itemView);
            MaterialButton storeActionButton = (MaterialButton) binding1.first;
            TextView storeStatus = (TextView) binding1.third;
            ((TextView) binding1.second).setText(store.name);
            // A store counts as active only when its status is ENABLED and deactivatedUntil is
            // null or before now; a store that is not ENABLED is always shown inactive with an
            // activate button.
            if (store.status == RestaurantStatus.ENABLED)
            {
                Instant deactivatedUntil = store.deactivatedUntil;
                // compareTo below 0 means the pause has ended. For example, a deactivatedUntil an
                // hour ahead yields a positive value and shows inactive, while one an hour back
                // yields a negative value and shows active; a value equal to now still counts as
                // inactive.
                if (deactivatedUntil == null || deactivatedUntil.compareTo(Instant.now()) < 0)
                {
                    storeStatus.setText(settingsFragment.getString(R.string.store_status_active));
                    storeStatus.setBackground(UiHelpers.getDrawable(settingsFragment.requireContext(),
                                                     R.drawable.rounded_success_background));
                    storeActionButton.setText(
                            settingsFragment.getString(R.string.store_action_deactivate));
                }
                else
                {
                    storeStatus.setText(settingsFragment.getString(R.string.store_status_inactive));
                    storeStatus.setBackground(UiHelpers.getDrawable(settingsFragment.requireContext(),
                                                     R.drawable.rounded_danger_background));
                    storeActionButton.setText(
                            settingsFragment.getString(R.string.store_action_activate));
                }
            }
            else
            {
                storeStatus.setText(settingsFragment.getString(R.string.store_status_inactive));
                storeStatus.setBackground(UiHelpers.getDrawable(settingsFragment.requireContext(),
                                                 R.drawable.rounded_danger_background));
                storeActionButton.setText(settingsFragment.getString(R.string.store_action_activate));
            }
            String storeUuid = store.id;
            // Each row's button gets its own listener carrying the fragment, the selector 3 and
            // the store id, so a tap acts on that store only.
            storeActionButton.setOnClickListener(
                    new ActionClickListener(settingsFragment, 3, storeUuid));
        }
        TextView appInfoTextView = binding.appInfoText;
        // The app info line is formatted from three arguments: the app name resource, a fixed
        // version string and a fixed number.
        Object[] appInfoArguments = {settingsFragment.getString(R.string.app_name), "1.11.0", 181};
        appInfoTextView.setText(settingsFragment.requireContext().getResources().getString(
                R.string.settings_app_info, appInfoArguments));
        // The four setChecked calls follow the state; if listeners are attached to these switches,
        // whether they react to this programmatic change is not decided here.
        binding.autoPrintSwitch.setChecked(settingsState.autoPrint);
        binding.autoAcceptSwitch.setChecked(settingsState.autoAccept);
        binding.kitchenTicketSwitch.setChecked(settingsState.kitchenTicket);
        binding.soundLoopSwitch.setChecked(settingsState.soundLoop);
        // The remaining stock switch is hidden unless the feature is available, but its checked
        // state is set from the state either way.
        switchShowRemainingStock.setVisibility(
                settingsState.remainingStockAvailable ? View.VISIBLE : View.GONE);
        switchShowRemainingStock.setChecked(settingsState.showRemainingStock);
        // The test print row and the custom reference switch are both shown or hidden by
        // testPrintVisible.
        binding.testPrintRow.setVisibility(
                isTestPrintVisible ? View.VISIBLE : View.GONE);
        switchTicketCustomReference.setVisibility(
                isTestPrintVisible ? View.VISIBLE : View.GONE);
        switchTicketCustomReference.setChecked(settingsState.ticketCustomReference);
        return Unit.INSTANCE;
    }

    /**
     * Acts on a one-shot SettingsEffect for the SettingsFragment: two confirmation dialogs, two
     * kinds of Snackbar message, or opening the printer selector. Returns Unit.INSTANCE for those
     * five kinds and null for any other.
     */
    private Object handleSettingsEffect(Object value)
    {
        SettingsEffect effect = (SettingsEffect) value;
        SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
        // The disconnect request is compared by equals with its singleton, while the other effects
        // are matched by type because they carry data.
        if (effect.equals(DisconnectRequestEffect.INSTANCE))
        {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsFragment.requireContext());
            builder.setTitle(R.string.settings_disconnect_dialog_title);
            builder.setMessage(R.string.settings_disconnect_dialog_message);
            // Confirming the disconnect goes through ConfirmListener with selector 1 and the
            // fragment; the cancel button's listener gets only a selector.
            ConfirmListener confirmListener = new ConfirmListener(1, settingsFragment);
            builder.setPositiveButton(R.string.action_confirm, confirmListener);
            CancelListener cancelListener = new CancelListener(1);
            builder.setNegativeButton(R.string.action_cancel, cancelListener);
            builder.create().show();
        }
        else if (effect instanceof PrintTestRequestEffect)
        {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsFragment.requireContext());
            builder.setTitle(R.string.settings_print_test_dialog_title);
            builder.setMessage(R.string.settings_print_test_dialog_message);
            // The print test confirmation passes the effect itself to its listener, so the
            // confirmed action can use the data the effect carries.
            ConfirmActionListener confirmListener = new ConfirmActionListener(settingsFragment, 2, effect);
            builder.setPositiveButton(R.string.action_confirm, confirmListener);
            CancelListener cancelListener = new CancelListener(2);
            builder.setNegativeButton(R.string.action_cancel, cancelListener);
            builder.create().show();
        }
        else if (effect instanceof SnackbarMessageEffect)
        {
            // Message and error effects build the same Snackbar: long duration, up to five lines,
            // anchored to the snackbar_anchor view.
            Snackbar snackbar = Snackbar.make(settingsFragment.requireContext(), settingsFragment.getBinding().rootView,
                                        ((SnackbarMessageEffect) effect).message.asString(settingsFragment.requireContext()),
                                        Snackbar.LENGTH_LONG);
            snackbar.setTextMaxLines(5);
            // The anchor places the Snackbar above the view with id snackbar_anchor instead of at
            // the very bottom of the root view.
            snackbar.setAnchorView(R.id.snackbar_anchor);
            snackbar.show();
        }
        else if (effect instanceof SnackbarErrorEffect)
        {
            Snackbar snackbar = Snackbar.make(settingsFragment.requireContext(), settingsFragment.getBinding().rootView,
                                  ((SnackbarErrorEffect) effect).message.asString(settingsFragment.requireContext()),
                                  Snackbar.LENGTH_LONG);
            snackbar.setTextMaxLines(5);
            snackbar.setAnchorView(R.id.snackbar_anchor);
            snackbar.show();
        }
        else if (effect instanceof PrinterScreenEffect)
        {
            // The printer screen effect only calls openPrinterSelector on the fragment; no data
            // from the effect is passed along.
            settingsFragment.openPrinterSelector();
        }
        else
        {
            ji0.c();
            return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * Rebuilds the store selection list in StoreSelectorBottomSheet with one checkable view per
     * store, checked when the store's id is in the selected set. Always returns Unit.INSTANCE.
     */
    private Object renderStoreSelection(Object value)
    {
        StoreSelectionState state = (StoreSelectionState) value;
        StoreSelectorBottomSheet storeSelectorBottomSheet = (StoreSelectorBottomSheet) this.receiver;
        List<Brandstore> stores = state.stores;
        Set<String> selectedIds = state.selectedIds;
        LinearLayout container = storeSelectorBottomSheet.getBinding().storesContainer;
        // Every old view is cleared first, so each state fully replaces the list instead of adding
        // to it.
        container.removeAllViews();
        Iterator it = stores.iterator();
        while (it.hasNext())
        {
            Brandstore store = (Brandstore) it.next();
            // A new gl1 is created on each pass with the container's context and a null attribute
            // set.
            gl1 storeCheckBox = new gl1(container.getContext(), null);
            // generateViewId gives every created view a distinct id within the process.
            storeCheckBox.setId(View.generateViewId());
            // The store id goes into the view's tag, so code that reads the tag can tell which
            // store a view stands for.
            storeCheckBox.setTag(store.id);
            storeCheckBox.setText(store.name);
            // A store is checked only when its id is in selectedIds; ids in the set with no
            // matching store have no effect here.
            storeCheckBox.setChecked(selectedIds.contains(store.id));
            container.addView(storeCheckBox);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the branch for caseIndex against the bound receiver. The branches share one result
     * rule: Unit.INSTANCE once the value matched a known variant, and null after ji0.c() when it
     * did not.
     */
    @Override
    public final Object invoke(Object value)
    {
        // caseIndex, sc0.n, Unit.INSTANCE and the receiver are read into locals once, so every
        // branch works from the same values.
        int index = this.caseIndex;
        sc0 emptyList = sc0.n;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (index) {
            case 0:
                {
                    // Case 0 drives the enrollment screen from a progress value: the progress bar,
                    // error container, message icon and text, and content area are each shown only
                    // for their own kind.
                    ProgressEvent progress = (ProgressEvent) value;
                    EnrollmentFragment fragment = (EnrollmentFragment) receiver;
                    FragmentEnrollmentBinding binding = fragment.getBinding();
                    // Each visibility is computed independently from the value's kind, so one
                    // value hides the views of every other kind at the same time.
                    binding.progress.setVisibility(progress instanceof ProgressShown ? View.VISIBLE : View.GONE);
                    View errorContainer = binding.errorContainer;
                    boolean isError = progress instanceof ErrorShown;
                    errorContainer.setVisibility(isError ? View.VISIBLE : View.GONE);
                    View messageIcon = binding.messageIcon;
                    boolean isMessage = progress instanceof MessageShown;
                    messageIcon.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                    binding.messageText.setVisibility(isMessage ? View.VISIBLE : View.GONE);

                    binding.content.setVisibility(progress instanceof ContentShown ? View.VISIBLE : View.GONE);

                    // After the visibilities, only the error and message kinds have text to write;
                    // progress and content kinds return at once with nothing more to do.
                    if (isError)
                    {
                        // The error kind's message is set directly, while the message kind's text
                        // is resolved against the fragment's context first.
                        fragment.getBinding().errorText.setText(
                                ((ErrorShown) progress).message);
                    } else if (isMessage) {
                        fragment.getBinding().messageText.setText(((MessageShown) progress).message
                                .asString(fragment.requireContext()));
                    } else if (progress.equals(ProgressShown.INSTANCE)) {
                        return unit;
                    } else if (progress.equals(ContentShown.INSTANCE)) {
                        return unit;
                    } else {
                        // Any other progress kind ends here with null, after the visibilities
                        // above have already been applied.
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 1:
                {
                    // Case 1 dismisses the enrollment dialog when the singleton EnrollmentAction
                    // arrives; nothing else is done with the action.
                    EnrollmentAction action = (EnrollmentAction) value;
                    DialogFragment dialog = (EnrollmentFragment) receiver;

                    if (action.equals(EnrollmentAction.INSTANCE))
                    {
                        dialog.dismiss();
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 2:
                {
                    // Case 2 handles app-level navigation events for MainActivity: the enrollment
                    // dialog, opening an order, the orders tab, the store selector and app
                    // updates.
                    MainEvent event = (MainEvent) value;
                    MainActivity activity = (MainActivity) receiver;

                    if (event.equals(EnrollmentRequest.INSTANCE))
                    {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        String fragmentTag = "EnrollmentDialogFragment";
                        // The enrollment dialog is shown only when no fragment with its tag is
                        // present, so repeated requests never stack a second copy.
                        if (fragmentManager.findFragmentByTag(fragmentTag) == null)
                        {
                            EnrollmentFragment fragment = new EnrollmentFragment();
                            fragment.show(activity.getSupportFragmentManager(), fragmentTag);
                        }
                    }
                    else if (event instanceof OrderOpenEvent)
                    {
                        // The orders tab is selected before navigating, so the detail screen opens
                        // on top of the orders tab rather than whichever tab was active.
                        activity.navigateToOrdersTab();
                        NavController navController = activity.navController;

                        OrderOpenEvent event2 = (OrderOpenEvent) event;
                        String orderId = event2.orderId;
                        String orderCode = event2.orderCode;
                        int navAction = R.id.action_orders_to_order_detail;
                        // The order id and code travel to the detail destination as Bundle strings
                        // under the keys orderId and orderCode, which the detail screen has to
                        // read back with the same keys.
                        Bundle args2 = new Bundle();
                        args2.putString("orderId", orderId);
                        args2.putString("orderCode", orderCode);
                        navController.navigate(navAction, args2, null);
                    }
                    else if (event.equals(OrdersTabEvent.INSTANCE))
                    {
                        activity.navigateToOrdersTab();
                    }
                    else if (event.equals(StoreSelectorEvent.INSTANCE))
                    {
                        // The store selector sheet is shown each time the event arrives, with no
                        // check for an existing fragment under its tag.
                        StoreSelectorBottomSheet bottomSheet = new StoreSelectorBottomSheet();
                        bottomSheet.show(activity.getSupportFragmentManager(), "StoreSelectorBottomSheet");
                    }
                    else if (event instanceof UpdateEvent)
                    {
                        AppUpdate update = ((UpdateEvent) event).update;
                        String message = activity.getString(R.string.main_app_update_message);
                        // The download intent is an ACTION_VIEW on the update's url, so the system
                        // chooses the app that opens the link.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                                         Uri.parse(update.url));
                        // A mandatory update gets a dialog with download and cancel buttons; an
                        // optional one only gets a LENGTH_LONG Snackbar with a download action.
                        if (update.mandatory)
                        {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setTitle(R.string.main_app_update_title);
                            builder.setMessage(message);
                            // The positive listener gets the activity, the selector 1 and the
                            // intent, so pressing download starts the view intent built above.
                            ConfirmActionListener clickListener = new ConfirmActionListener(activity, 1, intent);
                            builder.setPositiveButton(R.string.action_download, clickListener);
                            CancelListener negativeClickListener = new CancelListener(0);
                            builder.setNegativeButton(R.string.action_cancel, negativeClickListener);
                            builder.create().show();
                        }
                        else
                        {
                            ActivityMainBinding binding = activity.binding;

                            // The optional update Snackbar is not stored in activity.snackbar, so
                            // the network and new-order branches, which dismiss only that field,
                            // leave it alone.
                            Snackbar snackbar = Snackbar.make(activity, (ConstraintLayout) binding.root,
                                                  message, Snackbar.LENGTH_LONG);
                            snackbar.setAction(activity.getString(R.string.action_download),
                                       new ActionClickListener(activity, 0,
                                                               intent));
                            snackbar.show();
                        }
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) value;
                    MainActivity activity = (MainActivity) receiver;
                    // Case 3 reacts to a connectivity flag. Any previous activity Snackbar is
                    // dismissed and the field cleared first, so only one such message is ever held
                    // there.
                    if (activity.snackbar != null)
                    {
                        activity.snackbar.dismiss();
                        activity.snackbar = null;
                    }

                    // Only false shows the warning; true leaves nothing, because the old Snackbar
                    // was already dismissed above.
                    if (!booleanValue)
                    {
                        ActivityMainBinding binding = activity.binding;

                        // LENGTH_INDEFINITE keeps the warning until it is dismissed, which happens
                        // on the next connectivity value or when a new-order Snackbar takes its
                        // place in case 4.
                        Snackbar snackbar = activity.snackbar = Snackbar.make(activity, (ConstraintLayout) binding.root,
                                                                 activity.getString(R.string.main_no_network),
                                                                 Snackbar.LENGTH_INDEFINITE);
                        ActivityMainBinding binding2 = activity.binding;

                        // The anchor view keeps the warning above the snackbarAnchor view rather
                        // than over the bottom of the root layout.
                        snackbar.setAnchorView((View) binding2.snackbarAnchor);
                        if (activity.snackbar != null) activity.snackbar.show();
                    }
                    return unit;
                }
            case 4:
                {
                    OrderNotification notification = (OrderNotification) value;
                    MainActivity activity = (MainActivity) receiver;
                    // Case 4 plays the new-order sound and shows a Snackbar; the previous player
                    // is stopped and released first so only one player ever holds the sound.
                    if (activity.mediaPlayer != null)
                    {
                        activity.mediaPlayer.stop();
                    }
                    if (activity.mediaPlayer != null)
                    {
                        activity.mediaPlayer.release();
                    }
                    // The field is cleared before create so that, if create fails, it does not
                    // keep pointing at the released player.
                    activity.mediaPlayer = null;
                    // MediaPlayer.create returns null when the player cannot be made, which is why
                    // each later use checks the field; then no sound plays but the Snackbar below
                    // is still shown.
                    activity.mediaPlayer = MediaPlayer.create(activity, R.raw.order_notification_1);
                    // Looping comes from the SoundSettings last stored by case 6, so the sound
                    // repeats only when that setting asks for it.
                    if (activity.mediaPlayer != null) activity.mediaPlayer.setLooping(activity.soundSettings.looping);
                    if (activity.mediaPlayer != null)
                    {
                        activity.mediaPlayer.start();
                    }
                    // A Snackbar already held by the activity, including the no-network warning,
                    // is dismissed so the new-order message replaces it.
                    if (activity.snackbar != null)
                    {
                        activity.snackbar.dismiss();
                        activity.snackbar = null;
                    }
                    Snackbar currentSnackbar;
                    // A single order gets a view-order action that carries the notification;
                    // several orders get a count in the text and a view-orders action that carries
                    // only the activity.
                    if (notification instanceof SingleOrderNotification)
                    {
                        ActivityMainBinding binding = activity.binding;
                        currentSnackbar = Snackbar.make(activity, (ConstraintLayout) binding.root,
                                                     activity.getString(R.string.main_new_order),
                                                     Snackbar.LENGTH_SHORT);

                        currentSnackbar.setAction(activity.getString(R.string.main_view_order),
                                          new ActionClickListener(activity, 1,
                                                                  notification));
                        activity.snackbar = currentSnackbar;
                    } else if (notification instanceof MultipleOrdersNotification)
                    {
                        // The count is passed as the format argument of main_new_orders; for
                        // example, 3 fills the string's placeholder with 3.
                        int notificationCount = ((MultipleOrdersNotification) notification).count;
                        ActivityMainBinding binding = activity.binding;

                        currentSnackbar = Snackbar.make(activity, (ConstraintLayout) binding.root,
                                                     activity.getString(
                                                             R.string.main_new_orders,
                                                             Integer.valueOf(notificationCount)),
                                                     Snackbar.LENGTH_SHORT);
                        currentSnackbar.setAction(activity.getString(R.string.main_view_orders),
                                          new ActivityClickListener(2, activity));
                        activity.snackbar = currentSnackbar;
                    }
                    else
                    {
                        // An unknown notification kind returns null here, after the sound has
                        // already started and any previous Snackbar was dismissed.
                        ji0.c();
                        return null;
                    }
                    ActivityMainBinding binding = activity.binding;

                    // Both known kinds share this anchoring and show step; currentSnackbar is
                    // always assigned once the null return above is passed.
                    currentSnackbar.setAnchorView((View) binding.snackbarAnchor);
                    if (activity.snackbar != null) activity.snackbar.show();
                    return unit;
                }
            case 5:
                {
                    BadgeCount badge = (BadgeCount) value;
                    int count = badge.count;
                    MainActivity activity = (MainActivity) receiver;
                    ActivityMainBinding binding = activity.binding;

                    // Case 5 sets the number on the orders-in-progress tab of the bottom
                    // navigation, working directly on the view's fields o, F and s.
                    ck navigationView = ((BottomNavigationView) binding.bottomNavigation).o;
                    SparseArray badges = navigationView.F;
                    // The badge object is kept in the badges SparseArray under the
                    // orders-in-progress item id; when none is there one is created and stored, so
                    // later counts reuse it.
                    zh badge2 = (zh) badges.get(R.id.navigation_orders_in_progress);
                    if (badge2 == null)
                    {
                        Context context = navigationView.getContext();
                        badge2 = new zh(context, null);
                        badges.put(R.id.navigation_orders_in_progress, badge2);
                    }
                    bi state = badge2.r;
                    // The menu item views are searched by id for the orders-in-progress item; a
                    // null array or no match leaves menuItemView null and the badge is not
                    // attached to any view.
                    tr1[] itemViews = navigationView.s;
                    tr1 menuItemView = null;
                    if (itemViews != null)
                    {
                        for (tr1 itemView : itemViews)
                        {
                            if (itemView.getId() == R.id.navigation_orders_in_progress)
                            {
                                menuItemView = itemView;
                                break;
                            }
                        }
                    }
                    if (menuItemView != null) menuItemView.setBadge(badge2);
                    // Negative counts are clamped to zero for the stored number; for example, -3
                    // stores 0 while 7 stores 7.
                    int newNumber = Math.max(0, count);
                    ai loadedState = state.b;
                    ai newState = state.a;
                    // Both number fields and the redraw calls change only when the stored number
                    // differs, so a repeated count skips the work.
                    if (loadedState.x != newNumber)
                    {
                        loadedState.x = newNumber;
                        newState.x = newNumber;
                        // The four redraw calls run only when state.a() is false.
                        if (!state.a())
                        {
                            badge2.p.e = true;
                            badge2.g();
                            badge2.i();
                            badge2.invalidateSelf();
                        }
                    }

                    // Visibility uses the raw count, so 0 or a negative count hides the badge and
                    // any positive count shows it; both state objects get the same flag.
                    newState.G = count > 0;
                    state.b.G = newState.G;
                    // The badge is then shown or hidden from that flag with false as the second
                    // argument.
                    badge2.setVisible(state.b.G, false);

                    return unit;
                }
            case 6:
                {
                    SoundSettings sound = (SoundSettings) value;
                    MainActivity activity = (MainActivity) receiver;
                    // Case 6 stores the new sound settings for later players and applies their
                    // looping to the player that is running now, if any.
                    activity.soundSettings = sound;
                    MediaPlayer mediaPlayer = activity.mediaPlayer;
                    if (mediaPlayer != null)
                    {
                        mediaPlayer.setLooping(sound.looping);
                    }
                    return unit;
                }
            case 7:
                {
                    OrderDetailState detailState = (OrderDetailState) value;
                    OrderDetailFragment fragment = (OrderDetailFragment) receiver;
                    // Case 7 renders the order detail: a loaded order fills the header, remarks,
                    // delivery, deliveries, products, fees and totals; an error replaces the
                    // content with text; a retry shows only the loading view.
                    if (detailState instanceof OrderLoadedState)
                    {
                        FragmentOrderDetailBinding binding = fragment.getBinding();
                        // The loading view and error text are hidden and the header shown before
                        // any field is bound, so an earlier error or retry state never stays
                        // visible.
                        binding.loadingView.setVisibility(View.GONE);
                        binding.header.container.setVisibility(View.VISIBLE);
                        binding.errorText.setVisibility(View.GONE);
                        OrderLoadedState loadedState = (OrderLoadedState) detailState;
                        Order order = loadedState.order;
                        boolean isUserAdmin = loadedState.isUserAdmin;
                        FragmentOrderDetailBinding binding2 = fragment.getBinding();
                        OrderHeaderBinding headerBinding = binding2.header;
                        ViewGroup feesContainer = binding2.feesContainer;
                        LinearLayout productsContainer = binding2.productsContainer;
                        TextView pickupTextView = binding2.addressDetails;
                        LinearLayout deliveriesContainer = binding2.deliveriesContainer;
                        View deliveryDateTime = headerBinding.deliveryDateRow;
                        TextView tvOrderDate = headerBinding.orderDate;
                        int discount = order.discount;
                        int subtotal = order.subtotal;
                        List<OrderDelivery> deliveriesList = order.deliveries;
                        String deliveryFullAddress = order.deliveryFullAddress;
                        String deliveryRemarks = order.remarks;
                        OrderType type = order.type;
                        ZonedDateTime deliveryDate = order.deliveryDate;
                        // UiHelpers.bindHeader fills the header from the order first; the lines
                        // that follow set the header's colour strip, reference, dates and status.
                        UiHelpers.bindHeader(headerBinding, order);
                        // The colour is a resource id chosen by UiHelpers.headerColor for the
                        // order, resolved through the header's resources with a null theme.
                        int color = headerBinding.rootView.getResources().getColor(
                                UiHelpers.headerColor(order), null);
                        headerBinding.colorStrip.setBackgroundColor(color);
                        TextView tvOrderReference = headerBinding.reference;
                        String reference = order.reference;
                        tvOrderReference.setText(reference);

                        // The reference text is always set but hidden when it is null or iu2.b0
                        // returns true for it.
                        tvOrderReference.setVisibility(reference == null || iu2.b0(reference) ? View.GONE : View.VISIBLE);

                        tvOrderDate.setVisibility(View.VISIBLE);

                        tvOrderDate.setText(DateFormats.formatOrderDate(order.createdAt));
                        // The delivery date row appears only for delivery orders that carry a
                        // date; other orders, or delivery orders without one, hide the row.
                        if (type == OrderType.DELIVERY && deliveryDate != null)
                        {
                            deliveryDateTime.setVisibility(View.VISIBLE);
                            headerBinding.deliveryDate.setText(DateFormats.formatDeliveryDate(deliveryDate));
                        }
                        else
                        {
                            deliveryDateTime.setVisibility(View.GONE);
                        }

                        // UiHelpers.bindHeaderStatus receives isUserAdmin, and
                        // UiHelpers.bindActions binds the action buttons from the order.
                        UiHelpers.bindHeaderStatus(headerBinding, order, isUserAdmin);

                        UiHelpers.bindActions(binding2.actions, order);

                        // The remarks section follows the same rule as the reference: hidden when
                        // null or when iu2.b0 returns true, with the text set in either case.
                        binding2.remarksSection.setVisibility(deliveryRemarks ==
                                                         null || iu2.b0(
                                deliveryRemarks) ? View.GONE : View.VISIBLE);
                        binding2.remarksText.setText(deliveryRemarks);

                        binding2.deliverySection.setVisibility(type == OrderType.DELIVERY ? View.VISIBLE : View.GONE);
                        binding2.deliveryAddress.setText(order.deliveryAddress);
                        // The full address line uses that rule too and is independent of the
                        // delivery section, which is shown only for delivery orders.
                        pickupTextView.setVisibility(deliveryFullAddress ==
                                                         null || iu2.b0(
                                deliveryFullAddress) ? View.GONE : View.VISIBLE);
                        pickupTextView.setText(deliveryFullAddress);

                        // A null or empty deliveries list hides the title and container; the
                        // container is emptied in every case so rows from an older order never
                        // remain.
                        boolean noDeliveries = deliveriesList == null || deliveriesList.isEmpty();
                        binding2.deliveriesTitle.setVisibility(noDeliveries ? View.GONE : View.VISIBLE);
                        deliveriesContainer.setVisibility(noDeliveries ? View.GONE : View.VISIBLE);
                        deliveriesContainer.removeAllViews();
                        if (!noDeliveries && deliveriesList != null)
                        {
                            DetailRowBuilder deliveriesUIBuilder = fragment.deliveriesUIBuilder;
                            Context context = deliveriesUIBuilder.context;
                            int i = 0;
                            for (Object itemObj : deliveriesList)
                            {
                                // idx is the zero-based position of this delivery and is used only
                                // to decide whether a divider follows it.
                                int idx = i++;

                                OrderDelivery delivery = (OrderDelivery) itemObj;
                                String labelStatus = context.getString(
                                        R.string.delivery_label_status);
                                // Known status codes are shown translated, unknown ones as they come.
                                String status = delivery.status;
                                // Java's string switch needs a non-null status; a null one throws
                                // NullPointerException here. An unmatched code such as "xyz" keeps
                                // its raw text.
                                switch (status)
                                {
                                    case "waiting_at_pickup":
                                        status = context.getString(R.string.delivery_status_waiting_at_pickup);
                                        break;
                                    case "stacked":
                                        status = context.getString(R.string.delivery_status_stacked);
                                        break;
                                    case "expired":
                                        status = context.getString(R.string.delivery_status_expired);
                                        break;
                                    case "failed":
                                        status = context.getString(R.string.delivery_status_failed);
                                        break;
                                    case "picking":
                                        status = context.getString(R.string.delivery_status_picking);
                                        break;
                                    case "assigned":
                                        status = context.getString(R.string.delivery_status_assigned);
                                        break;
                                    case "unknown":
                                        status = context.getString(R.string.delivery_status_unknown);
                                        break;
                                    case "delivered":
                                        status = context.getString(R.string.delivery_status_delivered);
                                        break;
                                    case "scheduled":
                                        status = context.getString(R.string.delivery_status_scheduled);
                                        break;
                                    case "cancelled":
                                        status = context.getString(R.string.delivery_status_cancelled);
                                        break;
                                    case "created":
                                        status = context.getString(R.string.delivery_status_created);
                                        break;
                                    case "delivering":
                                        status = context.getString(R.string.delivery_status_delivering);
                                        break;
                                    case "cancel_failed":
                                        status = context.getString(R.string.delivery_status_cancel_failed);
                                        break;
                                    case "searching":
                                        status = context.getString(R.string.delivery_status_searching);
                                        break;
                                    case "waiting_at_delivery":
                                        status = context.getString(R.string.delivery_status_waiting_at_delivery);
                                        break;
                                    case "cancelling":
                                        status = context.getString(R.string.delivery_status_cancelling);
                                        break;
                                    default:
                                        break;
                                }
                                Integer statusBg;
                                // The status is switched on again for the badge colour: warning,
                                // danger, success or gray groups, and null for any code outside
                                // them; "unknown" is translated above but gets no colour here.
                                switch (delivery.status)
                                {
                                    case "waiting_at_pickup":
                                    case "picking":
                                    case "assigned":
                                        statusBg = R.drawable.rounded_warning_background;
                                        break;
                                    case "failed":
                                    case "cancelled":
                                    case "cancel_failed":
                                    case "cancelling":
                                        statusBg = R.drawable.rounded_danger_background;
                                        break;
                                    case "delivered":
                                    case "delivering":
                                    case "waiting_at_delivery":
                                        statusBg = R.drawable.rounded_success_background;
                                        break;
                                    case "scheduled":
                                    case "created":
                                    case "searching":
                                        statusBg = R.drawable.rounded_gray_background;
                                        break;
                                    default:
                                        statusBg = null;
                                        break;
                                }
                                // The status row always comes first for a delivery, with the
                                // label, the text chosen above and the background from the second
                                // switch.
                                DetailRowBuilder.addRow(deliveriesUIBuilder, labelStatus, status,
                                      deliveriesContainer,
                                      null, statusBg, 8);

                                // Driver name, phone and phone code rows are added only when each
                                // field is non-null, so a delivery without a driver shows just
                                // status, tracking and company.
                                if (delivery.driverName != null)
                                {
                                    String labelDriver = context.getString(
                                            R.string.delivery_label_driver);
                                    DetailRowBuilder.addRow(deliveriesUIBuilder, labelDriver,
                                          delivery.driverName, deliveriesContainer,
                                          null,
                                          null,
                                          24);
                                }
                                if (delivery.driverPhone != null)
                                {
                                    String labelDriverPhone = context.getString(
                                            R.string.delivery_label_driver_phone);
                                    DetailRowBuilder.addRow(deliveriesUIBuilder, labelDriverPhone,
                                          delivery.driverPhone, deliveriesContainer,
                                          null,
                                          null,
                                          24);
                                }
                                if (delivery.driverPhoneCode != null)
                                {
                                    String labelDriverPhoneCode = context.getString(
                                            R.string.delivery_label_driver_phone_code);
                                    DetailRowBuilder.addRow(deliveriesUIBuilder,
                                          labelDriverPhoneCode,
                                          delivery.driverPhoneCode, deliveriesContainer,
                                          null,
                                          null,
                                          24);
                                }
                                if (delivery.trackingUrl != null)
                                {
                                    String labelTracking = context.getString(
                                            R.string.delivery_label_tracking);
                                    // The tracking row has an empty label, its localised label as
                                    // the text, and the tracking URL in the argument that the
                                    // other rows leave null.
                                    DetailRowBuilder.addRow(deliveriesUIBuilder, "",
                                          labelTracking, deliveriesContainer,
                                          delivery.trackingUrl,
                                          null, 16);
                                }
                                String labelCompany = context.getString(R.string.delivery_label_company);
                                // Known provider codes are shown with their display names.
                                String company = delivery.provider;
                                // Known provider codes are swapped for display names; any other
                                // code is shown raw, and a null provider throws
                                // NullPointerException at this string switch.
                                switch (company)
                                {
                                    case "flyder":
                                        company = "Flyder";
                                        break;
                                    case "shargo":
                                        company = "Shargo";
                                        break;
                                    case "smooth":
                                        company = "Delivery Smooth";
                                        break;
                                    case "stuart":
                                        company = "Stuart";
                                        break;
                                    case "bizkaia":
                                        company = "Repartos Bizkaia";
                                        break;
                                    case "jelp":
                                        company = "Jelp";
                                        break;
                                    case "lo2r":
                                        company = "LO2R";
                                        break;
                                    case "uber":
                                        company = "Uber Direct";
                                        break;
                                    case "levante":
                                        company = "Delivery Levante";
                                        break;
                                    case "glovo":
                                        company = "Glovo for Business";
                                        break;
                                    case "haiso":
                                        company = "Haiso Delivery";
                                        break;
                                    case "catcher":
                                        company = "Catcher";
                                        break;
                                    case "shipday":
                                        company = "Shipday";
                                        break;
                                    default:
                                        break;
                                }
                                // The company row is added for every delivery, after its optional
                                // driver and tracking rows.
                                DetailRowBuilder.addRow(deliveriesUIBuilder, labelCompany, company,
                                      deliveriesContainer, null, null, 24);

                                // A divider follows every delivery except the last; for example,
                                // three deliveries give dividers after positions 0 and 1, and a
                                // single delivery gets none.
                                if (deliveriesList.size() > 1 &&
                                        idx != deliveriesList.size() -
                                        1)
                                {
                                    // The divider is a plain View one dp high with eight dp
                                    // margins above and below, filled with the grey3 colour.
                                    View divider = new View(context);
                                    ViewGroup.MarginLayoutParams dividerParams = new ViewGroup.MarginLayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) ThemeUtils.dpToPx(context,
                                                        1.0f));
                                    dividerParams.topMargin = (int) ThemeUtils.dpToPx(
                                            context, 8.0f);
                                    dividerParams.bottomMargin = (int) ThemeUtils.dpToPx(
                                            context, 8.0f);
                                    divider.setLayoutParams(
                                            new LinearLayout.LayoutParams(
                                                    dividerParams));
                                    divider.setBackgroundColor(
                                            context.getColor(R.color.grey3));
                                    deliveriesContainer.addView(divider);
                                }
                            }
                        }
                        // The products container is cleared and rebuilt in list order, one
                        // horizontal row per product followed by its modifiers and note.
                        productsContainer.removeAllViews();
                        DetailRowBuilder productsUIBuilder = fragment.productsUIBuilder;
                        List products = order.products;
                        Context productsContext = productsUIBuilder.context;
                        int productIndex = 0;
                        for (Object productObj : products)
                        {
                            OrderProduct product = (OrderProduct) productObj;
                            LinearLayout productRow = new LinearLayout(productsContext);
                            productRow.setOrientation(LinearLayout.HORIZONTAL);
                            productRow.setGravity(16);
                            productRow.setLayoutParams(new nw(-1));
                            // Only rows after the first get eight dp of top padding, so the list
                            // starts flush with the container.
                            if (productIndex != 0)
                            {
                                productRow.setPadding(0, (int) ThemeUtils.dpToPx(productsContext, 8.0f), 0, 0);
                            }
                            TextView productName = new TextView(productsContext);
                            productName.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                            productName.setPadding(0, 0, (int) ThemeUtils.dpToPx(productsContext, 8.0f), 0);
                            productName.setTextAppearance(ThemeUtils.resolveAttribute(productsContext,
                                    R.attr.textAppearanceBodyLarge).resourceId);
                            int quantity = product.quantity;
                            String note = product.note;
                            // The name shows the quantity in front; for example, quantity 2 and
                            // name "Soup" gives "2x Soup".
                            productName.setText(quantity + "x " + product.name);
                            productRow.addView(productName);
                            TextView productPrice = new TextView(productsContext);
                            productPrice.setLayoutParams(new TableRow.LayoutParams(-2, -2, 0.0f));
                            productPrice.setTextAppearance(ThemeUtils.resolveAttribute(productsContext,
                                    R.attr.textAppearanceBodyLarge).resourceId);
                            // The price is formatted with UiUtils.formatPrice and the argument 3,
                            // the same call used for every amount on this screen.
                            productPrice.setText(UiUtils.formatPrice(product.price, 3));
                            productRow.addView(productPrice);
                            productsContainer.addView(productRow);
                            List modifiers = product.modifiers;
                            // Modifiers are added under the product row by the products row
                            // builder when the list is not null.
                            if (modifiers != null)
                            {
                                productsUIBuilder.addModifiers(modifiers, productsContainer, 16.0f);
                            }
                            // A note is shown only when it is not null and iu2.b0 returns false
                            // for it, prefixed with an arrow and a space.
                            if (note != null && !iu2.b0(note))
                            {
                                TextView noteView = productsUIBuilder.createNoteView(product, 16.0f);
                                noteView.setText("\u2192 ".concat(note));
                                productsContainer.addView(noteView);
                            }
                            productIndex++;
                        }
                        // The subtotal and discount rows are hidden unless their amount is above
                        // zero, but their value text is set either way.
                        binding2.subtotalRow.setVisibility(subtotal > 0 ? View.VISIBLE : View.GONE);
                        binding2.subtotalValue.setText(UiUtils.formatPrice(subtotal, 3));
                        binding2.discountRow.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
                        binding2.discountValue.setText(UiUtils.formatPrice(discount, 3));
                        // Fee rows are rebuilt on each loaded state; a null fee list leaves the
                        // container empty.
                        feesContainer.removeAllViews();
                        List<CustomFee> fees = order.customFees;
                        if (fees != null)
                        {
                            for (CustomFee fee : fees)
                            {
                                // Each fee row resolves the context and body text appearance
                                // again, then adds a name on the left that takes the spare width
                                // and a fixed-width amount on the right.
                                Context context = fragment.requireContext();
                                TypedValue textAppearanceBodyMedium = ThemeUtils.resolveAttribute(
                                        context, R.attr.textAppearanceBodyMedium);
                                LinearLayout.LayoutParams rowParams;
                                LinearLayout feeRow = new LinearLayout(context);
                                feeRow.setOrientation(LinearLayout.HORIZONTAL);
                                rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                      ViewGroup.LayoutParams.WRAP_CONTENT);
                                rowParams.topMargin = (int) ThemeUtils.dpToPx(context, 8.0f);
                                feeRow.setLayoutParams(rowParams);
                                TextView feeLabel = new TextView(context);
                                feeLabel.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                                feeLabel.setTextAppearance(textAppearanceBodyMedium.resourceId);
                                feeLabel.setText(fee.name);
                                TextView feeValue = new TextView(context);
                                feeValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
                                feeValue.setGravity(8388613);
                                feeValue.setTextAppearance(textAppearanceBodyMedium.resourceId);
                                feeValue.setText(UiUtils.formatPrice(fee.amount, 3));
                                feeRow.addView(feeLabel);
                                feeRow.addView(feeValue);
                                feesContainer.addView(feeRow);
                            }
                        }
                        Integer deliveryCost = order.deliveryCost;
                        // A null delivery cost counts as 0, which hides the cost row; the
                        // formatted 0 is still written into the value text.
                        int deliveryCostAmount = 0;
                        if (deliveryCost != null) deliveryCostAmount = deliveryCost;

                        binding2.deliveryCostRow.setVisibility(deliveryCostAmount > 0 ? View.VISIBLE : View.GONE);
                        binding2.deliveryCostValue.setText(UiUtils.formatPrice(deliveryCostAmount, 3));
                        TextView paymentTextView = binding2.paymentStatus;
                        // The paid text is used only when s31.a(order.paid, Boolean.TRUE) holds;
                        // any other outcome shows the unpaid text.
                        if (s31.a(order.paid, Boolean.TRUE))
                        {
                            paymentTextView.setText(fragment.getString(R.string.order_detail_total_paid));
                        }
                        else
                        {
                            paymentTextView.setText(fragment.getString(R.string.order_detail_total_unpaid));
                        }
                        binding2.totalValue.setText(UiUtils.formatPrice(
                                order.total, 3));
                        // The print button is the holder's third view in the actions area and is
                        // enabled from printEnabled in the loaded state, not from the order.
                        MaterialButton printButton = (MaterialButton) fragment.getBinding().actions.third;
                        printButton.setEnabled(loadedState.printEnabled);
                    } else if (detailState instanceof OrderErrorState) {
                        // An error hides the loading view and the header and shows the message
                        // resolved against the fragment's context; the body views keep whatever
                        // they last held.
                        String errorMessage = ((OrderErrorState) detailState).message.asString(fragment.requireContext());
                        FragmentOrderDetailBinding binding3 = fragment.getBinding();
                        View loadingState = binding3.loadingView;
                        TextView errorState = binding3.errorText;
                        loadingState.setVisibility(View.GONE);
                        binding3.header.container.setVisibility(View.GONE);
                        errorState.setVisibility(View.VISIBLE);
                        errorState.setText(errorMessage);
                    } else if (detailState.equals(OrderRetryState.INSTANCE)) {
                        FragmentOrderDetailBinding binding = fragment.getBinding();

                        // A retry state only makes the loading view visible and leaves every other
                        // view as the last state left it.
                        binding.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 8:
                {
                    // Case 8 handles order detail events: back pops the parent fragment manager's
                    // back stack, and a confirmation shows an order action Snackbar.
                    OrderDetailEvent detailEvent = (OrderDetailEvent) value;
                    OrderDetailFragment fragment = (OrderDetailFragment) receiver;
                    if (detailEvent.equals(BackEvent.INSTANCE)) {
                        FragmentManager fragmentManager = fragment.getParentFragmentManager();
                        fragmentManager.popBackStack();
                    } else if (detailEvent instanceof ConfirmEvent) {
                        BindingHolder previousSnackbar;
                        // The earlier action Snackbar, if any, is dismissed with the new order id
                        // and the field cleared before the new one is built, so at most one is
                        // held.
                        if ((previousSnackbar = fragment.actionSnackbar) != null) {
                            previousSnackbar.dismiss(((ConfirmEvent) detailEvent).orderId);
                        }
                        fragment.actionSnackbar = null;
                        String orderId = ((ConfirmEvent) detailEvent).orderId;
                        String orderCode = ((ConfirmEvent) detailEvent).orderCode;
                        // The message is built by OrderMessages.build from the status and detail
                        // of the event.
                        String message = OrderMessages.build(
                                ((ConfirmEvent) detailEvent).status, fragment.requireContext(), ((ConfirmEvent) detailEvent).detail);
                        Context context = fragment.requireContext();
                        ConstraintLayout coordinator = fragment.getBinding().rootView;
                        // UiUtils.createOrderSnackbar returns a holder whose second element is the
                        // Snackbar; the two callbacks get the fragment, the event, and the
                        // selectors 0 and 1.
                        BindingHolder createdAlert = UiUtils.createOrderSnackbar(orderId, orderCode, message, context, coordinator,
                                new OrderActionCallback(fragment, detailEvent, 0), new OrderActionCallback(fragment, detailEvent, 1));
                        Snackbar snackbar = (Snackbar) createdAlert.second;
                        // The Snackbar is anchored above buttons_container and stored before show,
                        // so the next confirmation can find and dismiss it.
                        snackbar.setAnchorView(R.id.buttons_container);
                        fragment.actionSnackbar = createdAlert;
                        snackbar.show();
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 9:
                {
                    OrdersListState ordersState = (OrdersListState) value;
                    OrdersFragment fragment = (OrdersFragment) receiver;

                    // Case 9 renders the orders list state: the progress bar is visible only while
                    // loading and messageText is hidden before each state.
                    fragment.getBinding().progress.setVisibility((ordersState instanceof OrdersLoading) ? View.VISIBLE : View.GONE);
                    fragment.getBinding().messageText.setVisibility(View.GONE);
                    // A loading state stops after the progress bar; the loaded, error and empty
                    // kinds are handled below and any other kind returns null.
                    if (!ordersState.equals(OrdersLoading.INSTANCE))
                    {
                        if (ordersState instanceof OrdersLoaded)
                        {
                            OrdersAdapter ordersAdapter = fragment.getAdapter();
                            OrdersLoaded ordersListState = (OrdersLoaded) ordersState;
                            boolean isEnd = ordersListState.isEnd;
                            // When the end-of-list flag changes it is stored on the adapter and
                            // a.c(0, itemCount) is called with the current a() value before the
                            // new orders reach e.
                            if (ordersAdapter.isEnd != isEnd)
                            {
                                ordersAdapter.isEnd = isEnd;
                                int itemCount = ordersAdapter.a();
                                ordersAdapter.a.c(0, itemCount);
                            }
                            fragment.getAdapter().e(ordersListState.orders);
                        }
                        else if (ordersState instanceof OrdersError)
                        {
                            String error = ((OrdersError) ordersState).message.asString(fragment.requireContext());
                            // As on the products screen, an error fills messageText when
                            // adapter.a() returns 0 and otherwise shows a short Snackbar over the
                            // existing list.
                            if (fragment.getAdapter().a() == 0)
                            {
                                fragment.getBinding().messageText.setVisibility(View.VISIBLE);
                                fragment.getBinding().messageText.setText(error);
                            }
                            else
                            {
                                Snackbar.make(fragment.requireContext(), fragment.getBinding().rootView, error,
                                      Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        else if (ordersState instanceof OrdersEmpty)
                        {
                            // An empty state shows its message and then passes sc0.n to the
                            // adapter's e.
                            fragment.getBinding().messageText.setVisibility(View.VISIBLE);
                            fragment.getBinding().messageText.setText(((OrdersEmpty) ordersState).message.asString(fragment.requireContext()));
                            fragment.getAdapter().e(emptyList);
                        }
                        else
                        {
                            ji0.c();
                            return null;
                        }
                    }
                    return unit;
                }
            case 10:
                {
                    SearchState searchState = (SearchState) value;
                    OrdersFragment fragment = (OrdersFragment) receiver;
                    // Case 10 hands search results to the search adapter and hides the empty view;
                    // the empty singleton passes sc0.n and shows it.
                    if (searchState instanceof SearchResults)
                    {
                        fragment.searchAdapter.e(((SearchResults) searchState).results);
                        fragment.getBinding().searchEmptyView.setVisibility(View.GONE);
                    }
                    else if (searchState.equals(SearchEmpty.INSTANCE))
                    {
                        fragment.searchAdapter.e(emptyList);
                        fragment.getBinding().searchEmptyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 11:
                {
                    OrdersEvent searchEvent = (OrdersEvent) value;
                    OrdersFragment fragment = (OrdersFragment) receiver;
                    // Case 11 handles orders screen events: a query change goes to
                    // onSearchQueryChanged, and an order change shows an action Snackbar.
                    if (searchEvent instanceof SearchQueryEvent)
                    {
                        SearchQueryEvent queryEvent = (SearchQueryEvent) searchEvent;
                        // Both the query text and its search id are passed on to
                        // onSearchQueryChanged.
                        fragment.onSearchQueryChanged(queryEvent.query, queryEvent.searchId);
                    }
                    else if (searchEvent instanceof OrderChangedEvent)
                    {
                        // An earlier action Snackbar is dismissed with the new order id and the
                        // field cleared before the replacement is built.
                        BindingHolder previousSnackbar;
                        if ((previousSnackbar = fragment.actionSnackbar) != null) {
                            previousSnackbar.dismiss(((OrderChangedEvent) searchEvent).orderId);
                        }
                        fragment.actionSnackbar = null;
                        String orderId = ((OrderChangedEvent) searchEvent).orderId;
                        String orderCode = ((OrderChangedEvent) searchEvent).orderCode;
                        String message = OrderMessages.build(
                                ((OrderChangedEvent) searchEvent).status, fragment.requireContext(), ((OrderChangedEvent) searchEvent).detail);
                        Context context = fragment.requireContext();
                        CoordinatorLayout coordinator = fragment.getBinding().rootView;
                        // The same flow as the order detail confirmation, but on a
                        // CoordinatorLayout root and without the setAnchorView call.
                        BindingHolder createdAlert = UiUtils.createOrderSnackbar(orderId, orderCode, message, context, coordinator,
                                new OrdersActionCallback(fragment, searchEvent, 0), new OrdersActionCallback(fragment, searchEvent, 1));

                        // The new holder is stored before show, so a later change can dismiss it.
                        fragment.actionSnackbar = createdAlert;
                        ((Snackbar) createdAlert.second).show();
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
            case 12:
                {
                    PrinterListState printerState = (PrinterListState) value;
                    PrinterSelectorSheet sheet = (PrinterSelectorSheet) receiver;
                    // Case 12 renders the printer list: found printers replace every radio button
                    // in the group, and an empty result hides the group and shows the empty view.
                    if (printerState instanceof PrintersFound)
                    {
                        sheet.getBinding().emptyView.setVisibility(View.GONE);
                        sheet.getBinding().printersGroup.setVisibility(View.VISIBLE);
                        Iterable printers = ((PrintersFound) printerState).printers;
                        RadioGroup radioGroup = sheet.getBinding().printersGroup;
                        // The group is emptied first, so each found state replaces the previous
                        // buttons instead of adding to them.
                        radioGroup.removeAllViews();
                        for (Iterator it = printers.iterator(); it.hasNext(); )
                        {
                            PrinterItem printer = (PrinterItem) it.next();
                            // Each printer gets a new kl1 with a generated id and its address in
                            // the tag, so a selection can be traced back to the device.
                            kl1 radioButton = new kl1(radioGroup.getContext(), null);
                            radioButton.setId(View.generateViewId());
                            radioButton.setTag(printer.address);
                            Context context = sheet.requireContext();
                            PrinterConnection kind = printer.connection;
                            String typeLabel;
                            String cleanLabel = printer.name;
                            // The label depends on the connection ordinal: 1 adds the bluetooth
                            // suffix string around the name, and 0 and 2 show the name alone.
                            switch (kind.ordinal())
                            {
                                case 0:
                                    typeLabel = cleanLabel;
                                    break;
                                case 1:
                                    typeLabel = context.getString(
                                            R.string.printer_bluetooth_suffix, cleanLabel);
                                    break;
                                case 2:
                                    typeLabel = cleanLabel;
                                    break;
                                default:
                                    // An ordinal outside 0 to 2 returns null in the middle of the
                                    // loop, leaving only the buttons added so far in the group.
                                    ji0.c();
                                    return null;
                            }
                            radioButton.setText(typeLabel);
                            // The checked state comes from each printer's selected flag, and each
                            // button's listener carries its own printer.
                            radioButton.setChecked(printer.selected);
                            radioButton.setOnClickListener(
                                    new ActionClickListener(sheet,
                                                                    2, printer));
                            radioGroup.addView(radioButton);
                        }
                    }
                    else
                    {
                        // A state that is neither found nor empty returns null without touching
                        // the views.
                        if (printerState instanceof NoPrintersFound)
                        {
                            sheet.getBinding().printersGroup.setVisibility(View.GONE);
                            sheet.getBinding().emptyView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ji0.c();
                            return null;
                        }
                    }
                    return unit;
                }
            case 13:
                // Indexes 13, 14 and 16 to 18 go to the private helpers, which cast the value and
                // receiver themselves and return their result unchanged.
                return showPrinterEffect(value);
            case 14:
                return applyProductsState(value);
            case 15:
                {
                    // Case 15 sends product search results to the products fragment's search
                    // adapter and needs no variant check.
                    ProductsSearchResult productsEvent = (ProductsSearchResult) value;
                    ProductsFragment fragment = (ProductsFragment) receiver;

                    fragment.searchAdapter.e(productsEvent.results);
                    return unit;
                }
            case 16:
                return renderSettingsState(value);
            case 17:
                return handleSettingsEffect(value);
            case 18:
                return renderStoreSelection(value);
            default:
                {
                    // Every other index, negative ones included, lands here and casts the value to
                    // DismissStoreSelectorEvent and the receiver to StoreSelectorBottomSheet.
                    DismissStoreSelectorEvent storesEvent = (DismissStoreSelectorEvent) value;
                    BottomSheetDialogFragment sheet = (StoreSelectorBottomSheet) receiver;
                    // Only the DismissStoreSelectorEvent singleton dismisses the sheet.
                    if (s31.a(storesEvent, DismissStoreSelectorEvent.INSTANCE))
                    {
                        sheet.dismiss();
                    }
                    else
                    {
                        ji0.c();
                        return null;
                    }
                    return unit;
                }
        }
    }
}
