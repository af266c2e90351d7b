/*
 * Hosts the app's bottom-navigation screens and turns the view model's streams into UI: navigation
 * events, a connectivity snackbar, new-order alerts, the pending-orders badge and device settings.
 * Observers are registered in onCreate before the view model is told to start, and resume and
 * pause are forwarded to it. New-order notifications play an alarm through a single MediaPlayer
 * field. showAlarm replaces that player, processSettings changes its looping and a screen touch
 * stops it. Snackbars are anchored to a layout view above the navigation bar.
 */
package com.zenlavio.tekila.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.StrictMode
import android.view.MotionEvent

import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.zenlavio.tekila.R
import com.zenlavio.tekila.databinding.ActivityMainBinding
import com.zenlavio.tekila.domain.model.AppUpdate
import com.zenlavio.tekila.domain.model.DeviceSettings
import com.zenlavio.tekila.domain.model.OrderNotification
import com.zenlavio.tekila.ui.enrollment.EnrollmentDialogFragment
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.settings.StoreSelectorBottomSheet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private var mediaPlayer: MediaPlayer? = null
    private val viewModel: MainViewModel by viewModel()
    private var networkSnackbar: Snackbar? = null
    /**
     * False until the first settings arrive, so until then an alarm sounds once.
     */
    private var keepRinging = false

    @SuppressLint("NonConstantResourceId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navController = findNavController(R.id.nav_host_fragment_activity_main)
        binding.navView.setupWithNavController(navController)
        // Hardware volume keys adjust the media stream while this screen is in front.
        this.volumeControlStream = AudioManager.STREAM_MUSIC

        observeEventLiveData(viewModel.navEvent, ::processNavigation)
        observeLiveData(viewModel.networkViewState, ::processNetworkViewState)
        observeLiveData(viewModel.ordersNotificationViewState, ::processOrderNotifications)
        observeLiveData(viewModel.bottomBarViewState, ::processBottomBarState)
        observeLiveData(viewModel.settingsState, ::processSettings)
        // Runs after every observer above is attached, so values the view model posts right away
        // already have a subscriber.
        viewModel.onCreate()
    }

    private fun processNavigation(navEvent: MainViewModel.NavEvent) {
        when (navEvent) {
            MainViewModel.NavEvent.ToEnrollment -> {
                // The tag lookup keeps repeated events from stacking a second enrollment dialog on
                // top of one already shown.
                if (supportFragmentManager.findFragmentByTag(ENROLLMENT_TAG) == null) {
                    EnrollmentDialogFragment().show(supportFragmentManager, ENROLLMENT_TAG)
                }
            }

            MainViewModel.NavEvent.ToStoreSelector ->
                StoreSelectorBottomSheet().show(supportFragmentManager, StoreSelectorBottomSheet.TAG)

            is MainViewModel.NavEvent.ToAppUpdate -> showAppUpdate(navEvent.appUpdate)

            is MainViewModel.NavEvent.ToOrderDetail -> {
                // Switching to the orders tab first, and leaving any open detail, puts the
                // controller on the destination this action starts from.
                navigateToOrdersTab()
                navController.navigate(
                    R.id.action_orders_to_order_detail,
                    bundleOf("orderId" to navEvent.orderId, "orderCode" to navEvent.orderCode)
                )
            }

            MainViewModel.NavEvent.ToOrders -> navigateToOrdersTab()
        }
    }

    fun navigateToOrdersTab() {
        // Pops the order detail screen off the back stack.
        if (navController.currentDestination?.id == R.id.order_detail) {
            navController.popBackStack()
        }

        // Assigning the tab only when it differs avoids re-selecting the tab that is already
        // showing.
        if (binding.navView.selectedItemId != R.id.navigation_orders_in_progress) {
            binding.navView.selectedItemId = R.id.navigation_orders_in_progress
        }
    }

    private fun showAppUpdate(appUpdate: AppUpdate) {
        // Shared by the dialog button and the snackbar action; it hands the download URL to
        // whatever app handles ACTION_VIEW.
        val download = { startActivity(Intent(Intent.ACTION_VIEW, appUpdate.downloadUrl.toUri())) }
        // A forced update shows a dialog that back and outside taps can't dismiss; otherwise a
        // long snackbar offers the same download.
        if (appUpdate.forceUpdate) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Nueva versión disponible")
                .setMessage("Es necesario actualizar la aplicación para seguir usándola.")
                .setCancelable(false)
                .setPositiveButton("Descargar") { _, _ -> download() }
                .setNegativeButton("Cancelar", null)
                .show()
        } else {
            showSnackbar("Hay una nueva versión disponible", Snackbar.LENGTH_LONG)
                .setAction("Descargar") { download() }
        }
    }

    /**
     * At most one offline snackbar exists: repeated false values reuse it, and true dismisses and
     * clears it so the next loss shows a new one.
     */
    private fun processNetworkViewState(isNetworkAvailable: Boolean) {
        if (isNetworkAvailable) {
            networkSnackbar?.dismiss()
            networkSnackbar = null
        } else if (networkSnackbar == null) {
            networkSnackbar = showSnackbar("Sin conexión a internet", Snackbar.LENGTH_INDEFINITE)
        }
    }

    private fun processOrderNotifications(orderNotification: OrderNotification) {
        // Both kinds of notification sound the same alarm before their snackbar; NewOrder opens
        // one order, NewOrders opens the list.
        showAlarm(R.raw.new_order_alert)
        when (orderNotification) {
            is OrderNotification.NewOrder ->
                showSnackbar("Nuevo pedido ${orderNotification.orderCode}", Snackbar.LENGTH_LONG)
                    .setAction("Ver pedido") {
                        viewModel.onSnackBarViewOrder(orderNotification.orderId, orderNotification.orderCode)
                    }

            is OrderNotification.NewOrders ->
                showSnackbar("${orderNotification.count} pedidos nuevos", Snackbar.LENGTH_LONG)
                    .setAction("Ver pedidos") { viewModel.onSnackBarViewOrders() }
        }
    }

    /**
     * The badge counts the submitted orders and hides at 0.
     */
    private fun processBottomBarState(bottomBarState: MainViewModel.BottomBarState) {
        binding.navView.getOrCreateBadge(R.id.navigation_orders_in_progress).apply {
            number = bottomBarState.pendingOrders
            isVisible = bottomBarState.pendingOrders > 0
        }
    }

    private fun processSettings(settings: DeviceSettings) {
        // Also applied to a player already ringing, so turning the setting off lets the current
        // alarm end after its present loop.
        keepRinging = settings.keepRinging
        mediaPlayer?.isLooping = keepRinging
    }

    /**
     * Returns the snackbar after showing it, so callers can chain setAction onto it.
     */
    private fun showSnackbar(text: String, duration: Int) =
        Snackbar.make(binding.root, text, duration).setAnchorView(binding.snackbarAnchor).apply { show() }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun showAlarm(@RawRes alarmRes: Int) {
        // A playing alarm is stopped, and any previous player, even one still preparing, is
        // released before a new one is created, so two never sound together.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()

        mediaPlayer = MediaPlayer().apply {
            // With "keep ringing" it loops until a touch stops it in dispatchTouchEvent.
            isLooping = keepRinging
            setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            )
            // The android.resource URI built from the package name and raw id lets MediaPlayer
            // read the bundled sound.
            setDataSource(this@MainActivity, "android.resource://$packageName/${alarmRes}".toUri())
            // prepareAsync prepares without blocking the main thread, and playback starts only
            // once the prepared callback fires.
            setOnPreparedListener { start() }
            prepareAsync()
        }
    }

    private fun checkAndStopAudioOnTouch(ev: MotionEvent) {
        // Only a player that is currently sounding is stopped and dropped; a non-looping one that
        // already finished stays until showAlarm releases it.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Every touch anywhere on the screen passes through here first and is then dispatched as
     * usual, so silencing the alarm never swallows the tap.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        checkAndStopAudioOnTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Fixed tag that the lookup in processNavigation uses to find an enrollment dialog already
         * shown.
         */
        private const val ENROLLMENT_TAG = "EnrollmentDialogFragment"
    }
}
