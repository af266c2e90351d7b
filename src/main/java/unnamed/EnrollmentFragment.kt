/*
 * Shows a full-screen, non-cancelable enrollment dialog. onCreateView inflates the layout, builds
 * the binding by looking up each required child view, wires the retry and open-browser buttons,
 * and subscribes processContentViewState and processNavigation to the view model's
 * contentViewState and navigation streams. onViewCreated runs afterwards and reads the latest
 * cached enrollment status. If that status is not enrolled, it keeps feeding status and enrollment
 * info into updateContentViewState; otherwise it emits EnrollmentCompleted right away.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.zenlavio.pos.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnrollmentFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView before any read, so later callbacks can use it.
     */
    private var binding: FragmentEnrollmentBinding by viewBinding()
    override fun getTheme() = R.style.DialogFullScreen

    private val viewModel: EnrollmentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            val repository = enrollmentRepository

            // replayCache gives the last replayed status without suspending, and null when nothing
            // has been emitted yet.
            val enrollmentStatus = repository.status.replayCache.firstOrNull()
            // No status yet counts as not enrolled
            if ((enrollmentStatus ?: NotEnrolled(false)) is NotEnrolled) {
                // combine emits only once both flows have produced a value, then again on every
                // change of either, in the view model's own coroutine scope.
                combine(repository.status, enrollmentInfo.state) { status, info -> status to info }
                    .onEach { (status, info) -> updateContentViewState(status, info) }
                    .launchIn(this)

                // Leaving here skips the completion event, so it is sent only for a cached
                // enrolled status.
                return@with
            }

            // tryEmit does not suspend, so the event is emitted from this non-suspending callback.
            navigationEvents.tryEmit(
                Event(
                    EnrollmentCompleted,
                ),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_enrollment, container, false)
        // Tracks the ID currently being looked up, so the exception below names the first view
        // that was not found.
        var missingId = R.id.enrolling_container
        // Yields null as soon as any required view is missing, which turns into the
        // NullPointerException.
        val inflatedBinding = run {
            val enrollingContainer =
                ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run null
            missingId = R.id.open_browser_btn
            val openBrowserBtn = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run null
            missingId = R.id.powered_img
            // Only the presence of this view is checked; it is not kept in the binding.
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run null
            missingId = R.id.retry_btn
            val retryBtn = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run null
            missingId = R.id.text_binding_code
            val textBindingCode = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.text_error_binding
            val textErrorBinding = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.text_info_binding
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.text_no_network
            val textNoNetwork = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            // The layout root must be a ConstraintLayout, or this cast fails.
            FragmentEnrollmentBinding(
                view as ConstraintLayout,
                enrollingContainer,
                openBrowserBtn,
                progressBar,
                retryBtn,
                textBindingCode,
                textErrorBinding,
                textNoNetwork,
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId),
        )
        binding = inflatedBinding

        applyWindowInsets(binding.root, 4)

        val retryButton = binding.retryBtn
        val openBrowserButton = binding.openBrowserBtn

        retryButton.setOnClickListener {
            // Navigating to the enrollment destination again restarts the flow.
            findNavController().navigate(R.id.enrollment_dest)
        }

        // Sunmi devices whose Build.DEVICE starts with V2 or V3 hide the button; for example,
        // "V2_PRO" gives GONE.
        val openBrowserVisibility = if (
            Build.MANUFACTURER == "SUNMI" &&
            (Build.DEVICE.startsWith("V2") || Build.DEVICE.startsWith("V3"))
        ) {
            View.GONE
        } else {
            // Devices with the iMin printer service installed hide the button as well
            try {
                // Throws NameNotFoundException when the package is absent, which makes the button
                // visible.
                requireContext().packageManager.getPackageInfo("com.imin.printerservice", 0)
                View.GONE
            } catch (e: PackageManager.NameNotFoundException) {
                View.VISIBLE
            }
        }
        openBrowserButton.visibility = openBrowserVisibility

        openBrowserButton.setOnClickListener {
            // Retry shows up 5 seconds after each tap, and every tap posts another delayed task on
            // the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                retryButton.visibility = View.VISIBLE
            }, 5000)
            // ACTION_VIEW lets the system choose an app for the enrollment URL; startActivity
            // throws if none can handle it.
            val intent = Intent(Intent.ACTION_VIEW, viewModel.enrollmentInfo.url.toUri())
            startActivity(intent)
        }

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        val owner = viewLifecycleOwner
        observe(
            owner,
            viewModel.contentViewState,
            EnrollmentFragmentReference(
                1,
                this,
                EnrollmentFragment::class.java,
                "processContentViewState",
                "processContentViewState(Lcom/zenlavio/tekila/ui/enrollment/EnrollmentViewModel\$ContentViewState;)V",
                0,
                0,
            ),
        )
        observeEvent(
            owner,
            viewModel.navigation,
            EnrollmentFragmentReference(
                1,
                this,
                EnrollmentFragment::class.java,
                "processNavigation",
                "processNavigation(Lcom/zenlavio/tekila/ui/enrollment/EnrollmentViewModel\$NavEvent;)V",
                0,
                1,
            ),
        )

        // Back presses and outside taps cannot dismiss the dialog.
        isCancelable = false

        return binding.root
    }
}
