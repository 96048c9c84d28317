/*
 * Screen that shows payment addresses as QR code images and copies them to the clipboard. onCreate
 * sets the layout and fills the activity and clipboard fields that every handler uses, so the
 * handlers work only after onCreate has run. Each public method taking a View has the shape of a
 * layout click handler. The qrcode methods show a dialog holding a drawable image, and the copy
 * methods put an address string resource on the clipboard and confirm with a toast.
 */
package mysteps.app.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    /**
     * Same object as this; used as the Context for image views, dialogs and toasts, and null until
     * onCreate.
     */
    private Activity activity;
    /**
     * System clipboard service, fetched once in onCreate; every copy handler needs it set.
     */
    private ClipboardManager clipboard;

    /**
     * A new image view and dialog are built on each call, and the OK button only dismisses the
     * dialog.
     */
    public void bitcoincashqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.bitcoincashqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * Same dialog as bitcoincashqrcode, showing the bitcoinqrcode drawable.
     */
    public void bitcoinqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.bitcoinqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * "text" is only the clip's label; the copied value comes from the bitcoinaddress string
     * resource, so changing the address means editing that resource, not this code.
     */
    public void copybitcoinaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.bitcoinaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copybitcoinaddress, using the bitcoincashaddress resource.
     */
    public void copybitcoincashaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.bitcoincashaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copybitcoinaddress, using the dashaddress resource.
     */
    public void copydashaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.dashaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copybitcoinaddress, using the ethereumaddress resource.
     */
    public void copyethereumaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.ethereumaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copybitcoinaddress, using the litecoinaddress resource.
     */
    public void copylitecoinaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.litecoinaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copybitcoinaddress, using the moneroaddress resource.
     */
    public void copymoneroaddress(View v) {
        ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.moneroaddress));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.toastaddresscopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same dialog as bitcoincashqrcode, showing the dashqrcode drawable.
     */
    public void dashqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.dashqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * Same dialog as bitcoincashqrcode, showing the ethereumqrcode drawable.
     */
    public void ethereumqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.ethereumqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * Same dialog as bitcoincashqrcode, showing the litecoinqrcode drawable.
     */
    public void litecoinqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.litecoinqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * Same dialog as bitcoincashqrcode, showing the moneroqrcode drawable.
     */
    public void moneroqrcode(View v) {
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.moneroqrcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(image);
        builder.create().show();
    }

    /**
     * The layout is set before the fields are assigned, but no click can arrive until onCreate
     * returns, so both fields are ready for every handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        activity = this;

        clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
