/*
 * Static helpers for loading user-picked images and for parsing and formatting UI numbers and
 * strings. Stored URIs carry a five-character prefix that stripPrefix drops before parsing.
 * loadScaledBitmap shares two volatile flags with isDecoding and setCancelled, so another thread
 * can see that a decode is running and stop it between passes. parseIntegerLenient falls back
 * through removeWhitespace and extractDigits.
 */
package mysteps.app.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaUtils {

    private static volatile boolean decoding;
    /**
     * Cleared at the start and end of each load, so a setCancelled(true) made before a load begins
     * is lost.
     */
    private static volatile boolean cancelled;

    private static final int PREFIX_LENGTH = "file:".length();

    private static final Object cancelLock = new Object();
    private static final Object decodeLock = new Object();

    /**
     * E.g. {1, 2, 4} gives 7/3 ≈ 2.33; an empty array gives 0/0, which is NaN.
     */
    public static float average( float[] values ) {
        float av = 0.0f;

        int length = values.length;

        for ( float value: values ) {
            av += value;
        }

        return av / length;
    }

    /**
     * Returns 1 if the query finds a row, 0 if it finds none, and -1 for a non-content scheme, a
     * null cursor or any exception. The prefix is stripped outside the try, so uri needs at least
     * five characters.
     */
    public static int probeContentUri( Context context, String uri ) {
        int result = -1;
        Cursor cursor = null;
        Uri docUri = Uri.parse( stripPrefix( uri ) );

        try {
            if ( docUri.getScheme().compareTo( "content" ) == 0 ) {
                String[] projection = { OpenableColumns.DISPLAY_NAME };
                cursor = context.getContentResolver().query( docUri, projection, null, null, null );

                if ( ( cursor != null ) && ( cursor.getCount() > 0 ) ) {
                    result = 1;
                } else if ( ( cursor != null ) && ( cursor.getCount() == 0 ) ) {
                    result = 0;
                }
            }
        } catch ( Exception e ) {
        } finally {
            if ( ( cursor != null ) && !cursor.isClosed() ) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Empty strings fail, so valid lengths are 1 to maxLength.
     */
    public static boolean isLengthWithin( String s, int maxLength ) {
        int length = s.length();
        return ( length > 0 ) && ( length <= maxLength );
    }

    public static String concat( String... strings ) {
        StringBuilder str = new StringBuilder();
        for ( String s: strings ) {
            str.append( s );
        }
        return str.toString();
    }

    /**
     * Decodes in two passes: the first reads only the dimensions to pick a sample size, so large
     * images are never fully loaded. Any failure, including a missing persistable read grant for
     * the URI, returns null.
     */
    public static Bitmap loadScaledBitmap( Activity activity, String uri, int width, int height ) {
        Bitmap bitmap = null;

        try {
            decoding = true;
            cancelled = false;

            Uri docUri = Uri.parse( stripPrefix( uri ) );
            activity.getContentResolver().takePersistableUriPermission( docUri, Intent.FLAG_GRANT_READ_URI_PERMISSION );

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try ( InputStream stream = activity.getContentResolver().openInputStream( docUri ) ) {
                BitmapFactory.decodeStream( stream, null, options );
            }
            // Pixel count sets the sample size: up to 1,000,000 keeps full size, then 2, 4 and 8.
            // E.g. 3000 x 2000 = 6,000,000 gives 4 and a 750 x 500 bitmap.
            int resolution = options.outWidth * options.outHeight;
            BitmapFactory.Options options2 = new BitmapFactory.Options();

            if ( ( resolution > 1000000 ) && ( resolution < 4000000 ) ) {
                options2.inSampleSize = 2;
            } else if ( ( resolution >= 4000000 ) && ( resolution < 8000000 ) ) {
                options2.inSampleSize = 4;
            } else if ( resolution >= 8000000 ) {
                options2.inSampleSize = 8;
            }

            if ( !cancelled ) {
                try ( InputStream stream = activity.getContentResolver().openInputStream( docUri ) ) {
                    bitmap = BitmapFactory.decodeStream( stream, null, options2 );
                }
            }

            // Sizes below 1 fall back to 100 x 100.
            if ( ( width < 1 ) || ( height < 1 ) ) {
                width = 100;
                height = 100;
            }

            // Tall or square box: width is capped at the box width and height at half the box
            // height, e.g. box 400 x 800 with bitmap 600 x 300 becomes 400 x 300. A side exactly
            // at its cap matches no branch, and the bitmap is kept as decoded.
            if ( ( bitmap != null ) && ( width <= height ) && !cancelled ) {
                if ( ( bitmap.getWidth() < width ) && ( bitmap.getHeight() < ( height / 2 ) ) ) {
                    // small enough, kept as decoded
                } else if ( ( bitmap.getWidth() < width ) && ( bitmap.getHeight() > ( height / 2 ) ) ) {
                    bitmap = Bitmap.createScaledBitmap( bitmap, bitmap.getWidth(), height / 2, true );
                } else if ( ( bitmap.getWidth() > width ) && ( bitmap.getHeight() < ( height / 2 ) ) ) {
                    bitmap = Bitmap.createScaledBitmap( bitmap, width, bitmap.getHeight(), true );
                } else if ( ( bitmap.getWidth() > width ) && ( bitmap.getHeight() > ( height / 2 ) ) ) {
                    bitmap = Bitmap.createScaledBitmap( bitmap, width, height / 2, true );
                }
            } else if ( ( bitmap != null ) && !cancelled ) {
                bitmap = Bitmap.createScaledBitmap( bitmap, (int)( width * 0.5 ), (int)( height * 0.6 ), true );
            }
        } catch ( Exception e ) {
            bitmap = null;
        } finally {
            decoding = false;
            cancelled = false;
        }

        return bitmap;
    }

    /**
     * Groups digits for the default locale, e.g. 1234567 is "1,234,567" in an English locale; null
     * or any failure gives an empty string.
     */
    public static String formatInteger( Integer value ) {
        String result = "";

        try {
            result = NumberFormat.getInstance( Locale.getDefault() ).format( value );
        } catch ( Exception e ) {
        }

        return result;
    }

    public static String formatLong( Long value ) {
        String result = "";

        try {
            result = NumberFormat.getInstance( Locale.getDefault() ).format( value );
        } catch ( Exception e ) {
        }

        return result;
    }

    /**
     * Returns an empty string for non-content schemes, no rows, or any exception.
     */
    public static String getDisplayName( Context context, Uri uri ) {
        String result = "";
        Cursor cursor = null;

        try {
            if ( uri.getScheme().compareTo( "content" ) == 0 ) {
                String[] projection = { OpenableColumns.DISPLAY_NAME };
                cursor = context.getContentResolver().query( uri, projection, null, null, null );

                if ( ( cursor != null ) && cursor.moveToFirst() ) {
                    // Only the last segment is kept, e.g. "a/b.jpg" becomes "b.jpg"; a '#', '?' or
                    // ':' in the name is kept as it is.
                    String name = cursor.getString( cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME ) );
                    result = name.substring( name.lastIndexOf( '/' ) + 1 );
                }
            }
        } catch ( Exception e ) {
        } finally {
            if ( ( cursor != null ) && !cursor.isClosed() ) {
                cursor.close();
            }
        }

        return result;
    }

    public static boolean isDecoding() {
        synchronized ( decodeLock ) {
            return decoding;
        }
    }

    /**
     * E.g. "3,10,7" gives {3, 10, 7}. A non-integer element, including one with spaces, throws
     * NumberFormatException to the caller, and so does an empty string.
     */
    public static int[] parseIntList( String ints ) {
        String[] s = ints.split( "," );

        int l = s.length;

        int[] result = new int[l];

        for ( int i = 0; i < l; i++ ) {
            result[i] = Integer.parseInt( s[i] );
        }

        return result;
    }

    /**
     * Joins the true-valued keys in ascending key order, e.g. {2: true, 4: false, 5: true} gives
     * "2,5".
     */
    public static String checkedKeysToString( SparseBooleanArray checked ) {
        String result = "";

        int length = checked.size();

        for ( int i = 0; i < length; i++ ) {
            if ( checked.valueAt( i ) ) {
                result = result.concat( Integer.toString( checked.keyAt( i ) ) );

                if ( ( i + 1 ) != length ) {
                    result = result.concat( "," );
                }
            }
        }

        return result;
    }

    public static Uri fileToUri( String path, Activity activity ) {
        File file = new File( path );
        Uri photoUri;

        if ( Build.VERSION.SDK_INT < 24 ) {
            photoUri = Uri.fromFile( file );
        } else {
            photoUri = FileProvider.getUriForFile( activity, activity.getApplicationContext().getPackageName() + ".provider", file );
        }

        return photoUri;
    }

    /**
     * A string shorter than five characters throws StringIndexOutOfBoundsException.
     */
    public static String stripPrefix( String uri ) {
        return uri.substring( PREFIX_LENGTH );
    }

    /**
     * Joins all runs of Unicode decimal digits, e.g. "a1b-22" gives "122"; null or empty input
     * gives an empty string.
     */
    public static String extractDigits( String s ) {
        String copy = "";

        if ( ( s != null ) && ( s.length() > 0 ) ) {
            Pattern pattern = Pattern.compile( "\\p{Nd}+" );
            Matcher matcher = pattern.matcher( s );

            while( matcher.find() ) {
                copy = copy.concat( matcher.group() );
            }
        }

        return copy;
    }

    /**
     * The locale parser reads the leading number and drops any fraction, so "12abc" gives 12 and
     * "3.7" gives 3 in an English locale. With no leading number the digits are gathered instead,
     * so "abc12" gives 12; no digits give 0. Input must not be null.
     */
    public static Integer parseIntegerLenient( String input ) {
        Integer result;

        String s = removeWhitespace( input );

        try {
            result = NumberFormat.getInstance( Locale.getDefault() ).parse( s ).intValue();
        } catch ( ParseException e ) {
            try {
                result = Integer.parseInt( s );
            } catch ( NumberFormatException e2 ) {
                try {
                    result = Integer.parseInt( extractDigits( s ) );
                } catch ( NumberFormatException e3 ) {
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Removes Unicode space separators, such as a no-break space grouping thousands, so "1 234"
     * becomes "1234"; tabs and line breaks inside the string stay.
     */
    public static String removeWhitespace( String input ) {
        String s = input;

        if ( s.length() > 0 ) {
            s = s.trim();

            Pattern pattern = Pattern.compile( "\\p{Zs}+" );
            Matcher matcher = pattern.matcher( s );

            s = matcher.replaceAll( "" );
        } else {
            s = "";
        }

        return s;
    }

    /**
     * Affects only a load that is already running.
     */
    public static void setCancelled( boolean value ) {
        synchronized ( cancelLock ) {
            cancelled = value;
        }
    }

    /**
     * Posting to the view's queue lets any thread call this; an INVISIBLE bar is left as it is.
     */
    public static void showProgressBar( final ProgressBar bar ) {
        bar.post( new Runnable() {
            @Override
            public void run() {
                if ( bar.getVisibility() == View.GONE ) {
                    bar.setVisibility( View.VISIBLE );
                }
            }
        } );
    }

    public static void hideProgressBar( final ProgressBar bar ) {
        bar.post( new Runnable() {
            @Override
            public void run() {
                if ( bar.getVisibility() == View.VISIBLE ) {
                    bar.setVisibility( View.GONE );
                }
            }
        } );
    }
}
