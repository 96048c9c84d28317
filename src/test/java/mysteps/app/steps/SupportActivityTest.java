/*
 * Robolectric tests for SupportActivity's pairs of buttons, one pair per coin. Clicking a copy
 * button must put that coin's address string on the clipboard and show the copied toast. Clicking
 * a QR button must open a dialog whose image came from that coin's drawable and which closes when
 * its positive button is pressed.
 */
package mysteps.app.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    /**
     * Both arrays follow the layout's button order, so index coin pairs an address string with its
     * QR drawable.
     */
    private static final int[] ADDRESSES = {R.string.bitcoinaddress, R.string.bitcoincashaddress, R.string.dashaddress,
            R.string.ethereumaddress, R.string.litecoinaddress, R.string.moneroaddress};
    private static final int[] QR_CODES = {R.drawable.bitcoinqrcode, R.drawable.bitcoincashqrcode, R.drawable.dashqrcode,
            R.drawable.ethereumqrcode, R.drawable.litecoinqrcode, R.drawable.moneroqrcode};

    /** The layout's buttons: for each coin, its copy button and then its QR button. */
    private static ViewGroup buttons(SupportActivity activity) {
        // The buttons sit two levels below the content frame, so this lookup depends on the
        // layout's nesting.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void eachCopyButtonPutsItsCoinsAddressOnTheClipboard() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        for (int coin = 0; coin < ADDRESSES.length; coin++) {
            // Reset so the latest toast can only come from this click.
            ShadowToast.reset();
            // Copy buttons sit at even positions.
            buttons(activity).getChildAt(2 * coin).performClick();
            assertEquals(activity.getString(ADDRESSES[coin]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(activity.getString(R.string.toastaddresscopied), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachQrButtonShowsItsCoinsQrCodeInADialog() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();

        for (int coin = 0; coin < QR_CODES.length; coin++) {
            // QR buttons sit at the odd position just after each copy button.
            buttons(activity).getChildAt(2 * coin + 1).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's custom view is the ImageView, and getCreatedFromResId tells which
            // drawable resource it was built from.
            ImageView image = (ImageView) shadowOf(dialog).getView();
            assertEquals(QR_CODES[coin], shadowOf(image.getDrawable()).getCreatedFromResId());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Running the main looper lets work queued by the click finish before isShowing is
            // checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
