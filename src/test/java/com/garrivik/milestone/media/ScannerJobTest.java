/*
 * Drives the spot scanner end to end under Robolectric, against the backend that Start runs once
 * for the class, with the auth mode set to WSO2 first. One test feeds the scanner three kinds of
 * input in turn. First come typed discovery codes: a five-character one is refused with the length
 * error, and a longer one starts an activity that carries the spot and a load_channel flag. Next,
 * a decoded QR barcode goes straight into a BarcodeProcessor. Last, a gallery image reaches the
 * fragment's result callback. The decoded helper builds an ML Kit Barcode through reflection,
 * since the test has no detector to produce one.
 */
package com.garrivik.milestone.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.scanner.BitmapInputInfo;
import com.garrivik.milestone.scanner.SpotScanningFragment;
import com.garrivik.milestone.scanner.barcodedetection.BarcodeProcessor;
import com.garrivik.milestone.scanner.camera.GraphicOverlay;
import com.garrivik.milestone.scanner.camera.WorkflowModel;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.mlkit.vision.barcode.Barcode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The spot scanner, from the sign-in screen's scan button (the WSO2 sign-in mode shows one). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        // The property has to be in place before Start.startBackend and before the app's classes
        // start, because the sign-in screen only shows its scan button in this mode.
        System.setProperty("garrivik.auth", "WSO2");
        Start.startBackend();
    }

    @Test public void discoveryCodeTypedIntoTheScannerOpensThatSpot() throws Exception {
        // Both permissions are granted on the shadow application before the activity launches, so
        // the scanner starts with them already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity activity = Start.launch();
        Fragment signIn = Start.waitForScreen(activity, f -> f.getView() != null && f.getView().findViewById(R.id.scan_qrcode) != null);
        assertNotNull("the sign-in screen shows its scan button", signIn);
        signIn.getView().findViewById(R.id.scan_qrcode).performClick();
        Fragment scanner = Start.waitForScreen(activity, f -> f instanceof SpotScanningFragment && f.isResumed());
        assertNotNull("the scanner opens", scanner);
        EditText code = scanner.getView().findViewById(R.id.tiet_discovery_code);
        LoadingButton submit = scanner.getView().findViewById(R.id.btn_submit);
        TextInputLayout codeLayout = scanner.getView().findViewById(R.id.til_discovery_code);

        // "garri" has five characters, and the scanner refuses it with the length error on the
        // code's input layout. The error is compared as a String because getError returns a
        // CharSequence.
        code.setText("garri");
        submit.getButton().performClick();
        assertEquals(activity.getString(R.string.err_discovery_code_length), String.valueOf(codeLayout.getError()));

        code.setText("garrivik");
        submit.getButton().performClick();
        // Start.waitFor polls until the shadow activity reports a started intent.
        // getNextStartedActivity consumes the intent, so the QR check further down sees only the
        // intent its own barcode starts.
        Intent next = Start.waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivity());
        assertNotNull("the spot of that code opens", next);
        assertTrue(next.getBooleanExtra("load_channel", false));
        Spot spot = next.getParcelableExtra(Spot.class.getName());
        assertEquals(Start.backend.state.enterpriseSpot().get("_id"), spot.get_id());

        // The camera's part: a frame in which the detector decoded a spot's QR code.
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        GraphicOverlay overlay = scanner.getView().findViewById(R.id.camera_preview_graphic_overlay);
        // ViewModelProvider on the fragment returns the fragment-scoped WorkflowModel, the same
        // instance for every request made on this fragment. The hand-built processor therefore
        // reports into the model tied to the scanner screen.
        BarcodeProcessor processor = new BarcodeProcessor(overlay, new ViewModelProvider(scanner).get(WorkflowModel.class), false);
        // The frame is a blank 8x8 bitmap, because only the barcode list matters here. The single
        // barcode's text is the backend's join address with launch_spot set to the spot id, and
        // the started intent's spot must carry that id.
        processor.onSuccess(new BitmapInputInfo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)),
                List.of(decoded(Start.backend.httpUrl() + "/join?launch_spot=" + spotId)), overlay);
        next = Start.waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivity());
        assertNotNull("the spot of the QR code opens", next);
        assertEquals(spotId, ((Spot) next.getParcelableExtra(Spot.class.getName())).get_id());

        // The gallery's part: a picked image is loaded into the preview.
        java.io.File png = java.io.File.createTempFile("code", ".png");
        // The 64x64 blank bitmap is written as a real PNG file, so the gallery path gets a file
        // URI it can open and decode.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((SpotScanningFragment) scanner).onActivityResultFromGallery(5001, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(png)));
        // A non-null drawable on the preview shows that the picked image was loaded, whatever its
        // content.
        assertNotNull("the picked image shows", ((android.widget.ImageView) scanner.getView().findViewById(R.id.image_preview)).getDrawable());
    }

    /** A barcode as ML Kit's detector hands it over, decoded to the given text. */
    static Barcode decoded(String value) throws Exception {
        // Barcode's first public constructor is taken to accept one interface-typed argument. A
        // dynamic proxy implements that interface: every method returning String answers with the
        // given text, every method returning int answers FORMAT_QR_CODE, and all other methods
        // answer null. The Barcode built around the proxy then reads as a QR code decoded to that
        // text.
        Constructor<?> made = Barcode.class.getConstructors()[0];
        Class<?> source = made.getParameterTypes()[0];
        Object decoded = Proxy.newProxyInstance(source.getClassLoader(), new Class<?>[]{source},
                (proxy, method, args) -> method.getReturnType() == String.class ? value
                        : method.getReturnType() == int.class ? Barcode.FORMAT_QR_CODE : null);
        return (Barcode) made.newInstance(decoded);
    }
}
