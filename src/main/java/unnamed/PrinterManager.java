/*
 * Picks, connects and persists the one active printer kept in the printer field. The constructor
 * first restores the printer saved in preferences through connect. Only if that leaves printer
 * null does it auto-detect one: first a built-in printer chosen by manufacturer and device prefix,
 * then one tied to an installed package, then the first paired Bluetooth device that looks like a
 * printer. connect builds the concrete printer from a PrinterInfo, swaps it in and calls
 * savePrinter, whose prefixed id the constructor parses back.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenlavio.pos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public final class PrinterManager {
	public final Context context;
	public final SharedPreferences prefs;
	public Printer printer;

	public PrinterManager(Context context, SharedPreferences prefs) {
		this.context = context;
		this.prefs = prefs;

		PrinterInfo printerInfo = null;
		// The stored value is a type prefix plus the id, as savePrinter writes it; for example
		// "bt_" followed by a device address gives a Bluetooth PrinterInfo for that address. An
		// unknown prefix leaves printerInfo null and skips the restore.
		String printerId = prefs.getString("printer_id:key", null);
		if (printerId != null) {
			if (printerId.startsWith("bi_")) {
				printerId = printerId.substring(3);
				printerInfo = new PrinterInfo("", printerId, PrinterType.BUILT_IN, false,
						false);
			} else if (printerId.startsWith("bt_")) {
				printerId = printerId.substring(3);
				printerInfo = new PrinterInfo("", printerId, PrinterType.BLUETOOTH, false,
						false);
			} else if (printerId.startsWith("nt_")) {
				printerId = printerId.substring(3);
				String printerName = context.getString(
						R.string.printer_network_name,
						StringExtensions.substringBefore(printerId, ":"));
				printerInfo = new PrinterInfo(printerName, printerId, PrinterType.NETWORK,
						false, false);
			}
		}

		PaperWidth paperWidth = PaperWidth.W58_MM;
		if (printerInfo != null) {
			String paperWidthStr = prefs.getString("paper_width:key", null);
			if (paperWidthStr != null) {
				try {
					// An unknown name makes valueOf throw; that is swallowed and 58 mm is kept.
					paperWidth = PaperWidth.valueOf(paperWidthStr);
				} catch (Throwable ignored) {
				}
			}
			if (paperWidth == null) {
				paperWidth = PaperWidth.W58_MM;
			}
			// If the saved Bluetooth address is not among the bonded devices, printer stays null,
			// so control falls through to auto-detection below.
			connect(printerInfo, paperWidth, true);
		}
		// Auto-detected printers are never passed to savePrinter, so unless a printer was saved
		// through connect, detection runs again on the next start.
		if (printer == null) {
			if (Equality.sameText(Build.MANUFACTURER, "SUNMI")) {
				String device = Build.DEVICE;
				if (device.startsWith("V2") || device.startsWith("V3")) {
					printer = new SunmiBuiltinPrinter(context);
					printer.connect(result -> {
					});
					return;
				}
			}
			try {
				// A missing package throws NameNotFoundException, and that exception is what
				// routes control to the Bluetooth fallback.
				context.getPackageManager()
						.getPackageInfo("com.imin.printerservice", 0);
				printer = new IminBuiltinPrinter(context);
				printer.connect(result -> {

				});
			} catch (PackageManager.NameNotFoundException e) {
				List<BluetoothDevice> printerDevices = getPrinterDevices();
				if (!printerDevices.isEmpty()) {
					try {
						//noinspection ConstantConditions
						BluetoothAdapter adapter =
								((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
										.getAdapter();
						Objects.requireNonNull(adapter);
						BluetoothDevice printerDevice = CollectionUtils.first(printerDevices);
						// The fallback assumes 58 mm paper and opens the connection directly
						// instead of calling connect on the printer.
						BasePrinter bluetoothPrinter = new BluetoothPrinter(adapter, printerDevice, PaperWidth.W58_MM);
						printer = bluetoothPrinter;
						bluetoothPrinter.connection.open(result -> {
						});
					} catch (Throwable t) {
						ErrorReporter.INSTANCE.report(t);
					}
				}
			}
		}
	}

	public List<BluetoothDevice> getBluetoothDevices() {
		BluetoothManager manager = (BluetoothManager) Objects.requireNonNull(
				context.getSystemService(Context.BLUETOOTH_SERVICE));
		// From API 31 the first four entries of BluetoothPermissions.PERMISSIONS must be granted;
		// if any one is missing the result is an empty list, so every Bluetooth lookup finds
		// nothing.
		if (Build.VERSION.SDK_INT >= 31) {
			String[] permissions = BluetoothPermissions.PERMISSIONS;
			for (int i = 0; i < 4; i++) {
				if (PermissionUtils.checkPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					return EmptyListHolder.INSTANCE;
				}
			}
		}
		BluetoothAdapter adapter = manager.getAdapter();
		if (adapter != null) {
			Set<BluetoothDevice> bluetoothDevices = adapter.getBondedDevices();
			if (bluetoothDevices != null) {
				return CollectionUtils.toList(bluetoothDevices);
			}
		}
		return EmptyListHolder.INSTANCE;
	}

	public ArrayList<BluetoothDevice> getPrinterDevices() {
		ArrayList<BluetoothDevice> printers = new ArrayList<>();
		for (BluetoothDevice d : getBluetoothDevices()) {
			String name = d.getName();
			// Locale.ROOT keeps the match independent of the device language; a null name becomes
			// empty and can then match only by device class.
			name = name == null ? "" : name.toLowerCase(Locale.ROOT);
			// 1536 is the imaging major class, 1664 an imaging printer
			if (StringExtensions.contains(name, "printer", false) ||
					(d.getBluetoothClass().getMajorDeviceClass() == 1536 &&
							(d.getBluetoothClass().getDeviceClass() == 1664 ||
									d.getBluetoothClass().getDeviceClass() == 1536))) {
				printers.add(d);
			}
		}
		return printers;
	}

	public String getPrinterName() {
		Printer p = this.printer;
		return p == null ? null : p.getName() + " - " + p.getDescription();
	}

	public TextSize getTextSize() {
		String textSizeStr = prefs.getString("text_size:key", null);
		// An unset value means NORMAL; a stored name matching no constant makes valueOf throw, and
		// that is not caught here.
		return textSizeStr == null ? TextSize.NORMAL :
				TextSize.valueOf(textSizeStr);
	}

	public boolean connect(PrinterInfo printerInfo, PaperWidth paperWidth,
						   boolean check) {
		Objects.requireNonNull(paperWidth);
		Printer p = null;
		String printerId = printerInfo.id;
		Context c = this.context;
		// The two fixed built-in ids are tested before the type, so they win whatever type the
		// PrinterInfo carries.
		if (printerId.equals("sunmi-builtin")) {
			p = new SunmiBuiltinPrinter(c);
		} else if (printerId.equals("imin-builtin")) {
			p = new IminBuiltinPrinter(c);
		} else {
			PrinterType printerType = printerInfo.type;
			if (printerType == PrinterType.BLUETOOTH) {
				BluetoothDevice printerDevice = null;
				// If no bonded device has this address, p stays null, so false is returned and the
				// current printer stays.
				for (BluetoothDevice d : getBluetoothDevices()) {
					if (Equality.sameText(d.getAddress(), printerId)) {
						printerDevice = d;
						break;
					}
				}
				if (printerDevice != null) {
					try {
						//noinspection ConstantConditions
						BluetoothAdapter adapter =
								((BluetoothManager) c.getSystemService(Context.BLUETOOTH_SERVICE))
										.getAdapter();
						p = new BluetoothPrinter(Objects.requireNonNull(adapter),
								printerDevice, paperWidth);
					} catch (Throwable t) {
						ErrorReporter.INSTANCE.report(t);
					}
				}
			} else if (printerType == PrinterType.NETWORK) {
				String ip = StringExtensions.substringBefore(printerId, ":");
				int port = Integer.parseInt(StringExtensions.substringAfter(printerId, ":", printerId));
				try {
					String printerName = c.getString(R.string.printer_network_name, ip);
					p = new NetworkPrinter(ip, port, paperWidth, printerName);
				} catch (Throwable t) {
					ErrorReporter.INSTANCE.report(t);
				}
			}
		}
		if (p != null) {
			try {
				// Success means only that connect did not throw; its result callback is ignored.
				p.connect(result -> {
				});
				// The old printer is disconnected only after the new one connects.
				Printer oldPrinter = printer;
				if (oldPrinter != null) {
					oldPrinter.disconnect();
				}
				printer = p;
				savePrinter(printerInfo, paperWidth);
				return true;
			} catch (Throwable t) {
				ErrorReporter.INSTANCE.report(t);
				// With check true, as at startup, the failed printer still replaces the old one;
				// otherwise the old printer stays. Nothing is saved either way.
				if (check) {
					Printer oldPrinter = printer;
					if (oldPrinter != null) {
						oldPrinter.disconnect();
					}
					printer = p;
				}
				return false;
			}
		}
		return false;
	}

	public void savePrinter(PrinterInfo printerInfo, PaperWidth paperWidth) {
		String prefixPrinterInfo;
		// These prefixes must match the ones the constructor parses back.
		switch (printerInfo.type) {
			case BUILT_IN -> prefixPrinterInfo = "bi_";
			case BLUETOOTH -> prefixPrinterInfo = "bt_";
			case NETWORK -> prefixPrinterInfo = "nt_";
			default -> {
				Failures.unexpected();
				return;
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("printer_id:key", prefixPrinterInfo + printerInfo.id);
		editor.putString("paper_width:key", paperWidth.name());
		editor.commit();
		editor.apply();
	}
}
