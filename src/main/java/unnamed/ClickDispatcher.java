/*
 * A single click listener shared by many screens, where the kind chosen at construction decides
 * how target is cast and what a click does. The cases clear a text field, toggle password masking,
 * print or open an order, submit printer fields, launch a product action, save chosen stores, or
 * forward to another handler. Each case casts target to its own type, so a kind that does not
 * match the target fails with ClassCastException on the first click. Most cases do nothing when
 * the model or view they need is null.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavio.pos.R;
import com.zenlavio.tekila.domain.model.DeviceIdentity;
import com.zenlavio.tekila.domain.model.Order;
import com.zenlavio.tekila.ui.MainActivity;
import com.zenlavio.tekila.ui.products.ProductsFragment;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 9 falls through to the store-selection
     * default.
     */
    public final int kind;
    /**
     * The object the chosen branch casts to its own type; it must match kind.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ClearTextIconHandler clearHandler = (ClearTextIconHandler) target;
                EditText editText = clearHandler.editText;
                // Without a bound EditText the click is ignored and the icon state is not
                // refreshed.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The icon state is refreshed after clearing, so it sees the emptied text.
                    clearHandler.updateIconState();
                    return;
                }
                return;
            case 1:
                ClickHandler clickHandler = (ClickHandler) target;
                clickHandler.handleClick();
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) target;
                int stability = MainActivity.STABILITY;
                mainActivity.getViewModel().events.send(new ErrorEvent(MainClickEvent.INSTANCE));
                return;
            case 3:
                UnimplementedTarget unimplementedTarget = (UnimplementedTarget) target;
                // notImplemented() never returns normally
                unimplementedTarget.notImplemented();
                throw null;
            case 4:
                OrderPrintViewHolder printHolder = (OrderPrintViewHolder) target;
                Order order = printHolder.order;
                // Printing needs a bound order that has an id; otherwise the click does nothing.
                if (order != null) {
                    String orderId = order.id;
                    if (orderId != null) {
                        OrdersCallbacks ordersCallbacks = printHolder.callbacks;
                        // getClass() acts as a null check and throws NullPointerException if the
                        // callbacks are missing.
                        ordersCallbacks.getClass();
                        OrdersViewModel ordersViewModel = ordersCallbacks.host.getViewModel();
                        OrderService orderService = ordersViewModel.orderService;
                        // The order is looked up again by id, so printing uses the stored record
                        // rather than the one bound to the view. If no record is found, the click
                        // ends silently.
                        Order storedOrder = ordersViewModel.repository.findById(orderId);
                        if (storedOrder != null) {
                            // Without a selected printer, a message event with the no-printer text
                            // is sent instead of printing.
                            if (orderService.printerConfig.selectedPrinter != null) {
                                orderService.print(storedOrder, new IndexedCallback(7, ordersViewModel));
                                return;
                            } else {
                                ordersViewModel.events.send(new MessageEvent(new ResourceText(R.string.orders_error_no_printer_selected)));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                OrderViewHolder orderHolder = (OrderViewHolder) target;
                Order listedOrder = orderHolder.order;
                if (listedOrder != null) {
                    String listedOrderId = listedOrder.id;
                    if (listedOrderId != null) {
                        OrdersCallbacks listCallbacks = orderHolder.callbacks;
                        listCallbacks.getClass();
                        OrdersViewModel listViewModel = listCallbacks.host.getViewModel();
                        listViewModel.openOrder(listedOrderId);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ((Invokable) target).invoke();
                return;
            case 7:
                PasswordToggleHandler toggleHandler = (PasswordToggleHandler) target;
                TextView textView = toggleHandler.textField;
                if (textView != null) {
                    // The cursor position is read before the switch and put back afterwards; a
                    // negative value means there is no selection, so nothing is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentField = toggleHandler.textField;
                    boolean masked = false;
                    // The field counts as masked only when its transformation is a
                    // PasswordTransformationMethod; any other transformation, or none, is treated
                    // as visible and becomes masked.
                    if (currentField != null && (currentField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        masked = true;
                    }
                    TextView field = toggleHandler.textField;
                    if (masked) {
                        field.setTransformationMethod(null);
                    } else {
                        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleHandler.textField.setSelection(selectionEnd);
                    }
                    toggleHandler.updateIconState();
                    return;
                }
                return;
            case 8:
                PrinterSelectorSheet printerSelectorSheet = (PrinterSelectorSheet) target;
                PrinterSelectorViewModel viewModel = printerSelectorSheet.getViewModel();
                EditText firstEdit = printerSelectorSheet.getBinding().firstInputLayout.getEditText();
                // String.valueOf turns a missing EditText into the string "null" rather than
                // failing.
                String firstValue = String.valueOf(firstEdit == null ? null : firstEdit.getText());
                EditText secondEdit = printerSelectorSheet.getBinding().secondInputLayout.getEditText();
                viewModel.submit(firstValue, String.valueOf(secondEdit != null ? secondEdit.getText() : null));
                return;
            case 9:
                ProductViewHolder productHolder = (ProductViewHolder) target;
                ProductItem product = productHolder.product;
                if (product != null) {
                    ProductClickListener listener = productHolder.listener;
                    listener.getClass();
                    ProductsFragment productsFragment = (ProductsFragment) listener.host;
                    ScopedViewModel productsViewModel = (ProductsViewModel) productsFragment.viewModel.getValue();
                    // Launches a suspend block holding the product and view model in a scope built
                    // from the view model's coroutine context.
                    CoroutineLauncher.launch(ScopeFactory.create(productsViewModel.getCoroutineContext()), null,
                            new IndexedSuspendBlock(product, productsViewModel, null, 8), 3);
                    return;
                }
                return;
            default:
                StoreSelectorBottomSheet sheet = (StoreSelectorBottomSheet) target;
                LinearLayout storeChecks = sheet.getBinding().storeContainer;
                // Walks the child views of the store container, filters them with two indexed
                // predicates, and reads each remaining view's tag as a store id.
                ChildViewWalker walker = new ChildViewWalker(storeChecks, null);
                FilteredSequence optionViews = SequenceOps.filter(new IndexedSequence(2, walker), new IndexedFunction(25));
                IndexedFunction checkedFilter = new IndexedFunction(26);
                Iterator iterator = new FilteredSequence(optionViews, true, checkedFilter).iterator();
                // Collect the tags (store ids) of the chosen option views
                Set selectedIds;
                // The result set takes one of three shapes: the shared empty set for no matches, a
                // singleton for one, and a LinkedHashSet for more. In the last case duplicate tags
                // collapse and the order follows the views.
                if (!iterator.hasNext()) {
                    selectedIds = EmptyValueSet.INSTANCE;
                } else {
                    View view = (OptionView) iterator.next();
                    view.getClass();
                    Object tag = view.getTag();
                    // Each tag must be a String, or the cast fails.
                    String firstId = (String) tag;
                    if (!iterator.hasNext()) {
                        selectedIds = SetFactory.singleton(firstId);
                    } else {
                        LinkedHashSet storeIds = new LinkedHashSet();
                        storeIds.add(firstId);
                        while (iterator.hasNext()) {
                            View nextView = (OptionView) iterator.next();
                            nextView.getClass();
                            Object nextTag = nextView.getTag();
                            storeIds.add((String) nextTag);
                        }
                        selectedIds = storeIds;
                    }
                }
                StoreSelectorViewModel storeViewModel = (StoreSelectorViewModel) sheet.viewModel.getValue();
                DeviceContext deviceContext = storeViewModel.deviceContext;
                RangeCursor storeState = deviceContext.storeState;
                // The device identity comes from the first entry of the store-state snapshot. With
                // no entry or no identity, the choice is neither saved nor applied.
                SelectedStoreSetting setting = (SelectedStoreSetting) CollectionHelpers.firstOrNull(storeState.snapshot());
                DeviceIdentity identity = null;
                if (setting != null) {
                    identity = setting.getIdentity();
                }
                if (identity != null) {
                    // Ids are joined with commas (stores a and b give "a,b") and stored under the
                    // selected-store key, then the state is updated with the identity and the same
                    // set.
                    String joined = CollectionHelpers.joinToString(selectedIds, ",", null, null, null, 62);
                    SharedPreferences.Editor edit = deviceContext.preferences.edit();
                    edit.putString("selected_store_id:key", joined);
                    edit.commit();
                    edit.apply();
                    storeState.update(new StoreSelection(identity, selectedIds));
                }
                // This event is sent whether or not the selection was saved.
                storeViewModel.events.send(new ErrorEvent(NoStoresError.INSTANCE));
                return;
        }
    }
}
