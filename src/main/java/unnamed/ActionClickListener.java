/*
 * Routes a dialog button click to one of three actions chosen by the kind code fixed at
 * construction: kind 0 hands the click to Dialogs$Handlers, kind 1 starts an activity, and any
 * other value builds a fixed sample order and passes it to the order service of the settings
 * fragment's view model. The target and payload are stored as plain objects and cast only when
 * clicked, so their runtime types must match the kind or the click fails with a
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenlavio.tekila.domain.model.CustomFee;
import com.zenlavio.tekila.domain.model.Order;
import com.zenlavio.tekila.domain.model.OrderProduct;
import com.zenlavio.tekila.domain.model.OrderSource;
import com.zenlavio.tekila.domain.model.OrderStatus;
import com.zenlavio.tekila.domain.model.OrderType;
import com.zenlavio.tekila.ui.MainActivity;
import com.zenlavio.tekila.ui.settings.SettingsFragment;

import java.time.ZonedDateTime;

public final class ActionClickListener
implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; 0 and 1 are matched explicitly and every other value falls to
     * the order branch.
     */
    public final int     kind;
    public final Object  target;
    public final Object  payload;
    
    /**
     * The constructor takes the target first and the kind second, unlike the field order, so
     * callers must pass arguments in this order.
     */
    public ActionClickListener(Object target, int type, Object payload) {
        this.kind     = type;
        this.target   = target;
        this.payload  = payload;
    }
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 0:
            // The dialog and the pressed button index are forwarded unchanged, together with the
            // cast target and activity.
            Dialogs$Handlers.handleClick((Dialogs)target, (Activity)payload, dialog, which);
            break;

        case 1:
            MainActivity activity = (MainActivity)target;
            Intent intent = (Intent)payload;
        
            activity.startActivity(intent);
            break;

        // Here target must be a SettingsFragment and payload an OrderRequest that is also an
        // OrderTypeHolder, since its order type is read through that cast.
        default:
            SettingsFragment fragment = (SettingsFragment)target;
            OrderRequest request = (OrderRequest)payload;
            OrderPresenter viewModel = fragment.getViewModel();
            OrderType orderType = ((OrderTypeHolder) request).orderType;
            // Calling getClass on the view model and then on its service throws a
            // NullPointerException at once if either is null, before any order is built.
            viewModel.getClass();

            OrderService orderService = viewModel.orderService;
            orderService.getClass();

            OrderSource orderSource;

            // Each order type maps to one source: delivery to whitelabel, collection to kiosk,
            // table to waiter; any other type ends the click without placing an order.
            switch (orderType) {
            case DELIVERY:
                orderSource = OrderSource.WHITELABEL;
                break;
            case COLLECTION:
                orderSource = OrderSource.KIOSK;
                break;
            case TABLE:
                orderSource = OrderSource.WAITER;
                break;
            default:
                Logger.unreachable();
                return;
            }
            // Only the order type changes the sample order: table orders get a table label, and
            // delivery orders get an address, a delivery note, the value 235 instead of 0, a
            // second timestamp fifteen minutes after now, and true for both type-dependent flags.
            // The amount after 100 equals 5900 plus that 235 or 0 minus 100, giving 6035 for
            // delivery and 5800 otherwise. The callback is created with code 17.
            orderService.placeOrder(
                    new Order(
                            orderType,
                            orderSource,
                            "demo-order-id",
                            "DTB12345",
                            "Demo Store",
                            orderType == OrderType.TABLE ? "Mesa 3" : null,
                            OrderStatus.KITCHEN,
                            "John Doe",
                            "+34 666111222",
                            orderType == OrderType.DELIVERY ? "Fake Street 1234" : null,
                            orderType == OrderType.DELIVERY ? "First floor, ring bell" : null,
                            Lists.toArrayList(
                                    new OrderProduct(
                                            "product-0",
                                            "Burger Combo",
                                            Lists.toArrayList(
                                                    new OrderProduct(
                                                            "product-1",
                                                            "Amazing Burger",
                                                            Lists.toArrayList(
                                                                    new OrderProduct("attribute-1", "Well cooked", null, 1, 0, null),
                                                                    new OrderProduct("attribute-2", "With fries", null, 1, 200, null)
                                                            ),
                                                            2,
                                                            0,
                                                            "Without beans please"
                                                    ),
                                                    new OrderProduct("attribute-2", "Coke", null, 1, 0, null)
                                            ),
                                            1,
                                            2000,
                                            null
                                    ),
                                    new OrderProduct(
                                            "product-1",
                                            "Amazing Burger",
                                            Lists.toArrayList(
                                                    new OrderProduct("attribute-1", "Well cooked", null, 1, 0, null),
                                                    new OrderProduct("attribute-2", "With fries", null, 1, 200, null)
                                            ),
                                            2,
                                            2000,
                                            "Without beans please"
                                    ),
                                    new OrderProduct("product-2", "Draft Beer", null, 2, 400, null)
                            ),
                            "I'm allergic to cinnamon",
                            5900,
                            orderType == OrderType.DELIVERY ? 235 : 0,
                            100,
                            orderType == OrderType.DELIVERY ? 6035 : 5800,
                            Integer.valueOf(200),
                            ListFactory.of(new CustomFee("Gastos de servicio", 150)),
                            orderType == OrderType.DELIVERY,
                            ZonedDateTime.now(),
                            orderType == OrderType.DELIVERY ? ZonedDateTime.now().plusMinutes(15) : null,
                            orderType == OrderType.DELIVERY,
                            null,
                            Boolean.TRUE
                    ),
                    new Callback(17)
            );
        }
    }
}
