/*
 * Builds the app's modal dialogs on PrettyDialog and its toasts on Toasty. Every button dialog
 * follows one pattern: resolve string resource ids through the context, set an icon, and add
 * buttons with white text on a colored background. On click, each button runs the caller's
 * Runnable and then dismisses the dialog, so the action runs while the dialog is still showing.
 * The variants differ in icon, button colors, number of buttons, whether text comes as resource
 * ids or plain strings, and which callbacks may be null.
 */
package com.lordania.whatssender.M;

import android.content.Context;
import android.widget.Toast;

import com.lordania.whatssender.R;

import es.dmoral.toasty.Toasty;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class Dialog {
    /**
     * Two-button dialog with the launcher icon; the first button uses colorPrimary and the second
     * colorPrimaryDark. runnablebtn01 must be non-null because it is run without a check, while a
     * null runnableBtn02 is swapped for a no-op so the second button simply closes the dialog.
     */
    public static void messageTwoButtons(Context context, int title, int message, int btn01, int btn02, Runnable runnablebtn01, Runnable runnableBtn02) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        if (runnableBtn02 == null)
            runnableBtn02 = new Runnable() {
                @Override
                public void run() {
                }
            };
        // The reassigned parameter is copied into a final local because the anonymous callback
        // below can only capture effectively final variables.
        final Runnable finalRunnableBtn = runnableBtn02;
        // getString throws Resources.NotFoundException if the title, message or a label id does
        // not exist, and this happens before the dialog is shown.
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.ic_launcher_round)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(btn01),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                // The action runs first, so if it throws, dismiss is never
                                // reached.
                                runnablebtn01.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(btn02),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimaryDark,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                // finalRunnableBtn is either the caller's action or the no-op
                                // installed above, so this call never sees null.
                                finalRunnableBtn.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Same flow as messageTwoButtons but with the dialog icon and both buttons in
     * pdlg_color_green; the same null rules apply to the two callbacks.
     */
    public static void messageInfoTwoButtons(Context context, int title, int message, int btn01, int btn02, Runnable runnablebtn01, Runnable runnableBtn02) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        if (runnableBtn02 == null)
            runnableBtn02 = new Runnable() {
                @Override
                public void run() {
                }
            };
        final Runnable finalRunnableBtn = runnableBtn02;
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.dialog)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(btn01),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_green,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                runnablebtn01.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(btn02),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_green,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                finalRunnableBtn.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Like messageInfoTwoButtons except that the icon comes from the caller; resIcon is passed
     * straight to setIcon, so it must be a valid resource id.
     */
    public static void messageTwoButtonsCustomIcon(Context context, int title, int message, int btn01, int btn02, int resIcon , Runnable runnablebtn01, Runnable runnableBtn02) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        if (runnableBtn02 == null)
            runnableBtn02 = new Runnable() {
                @Override
                public void run() {
                }
            };
        final Runnable finalRunnableBtn = runnableBtn02;
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(resIcon)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(btn01),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_green,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                runnablebtn01.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(btn02),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_green,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                finalRunnableBtn.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Yes/No dialog taking resource ids for title and message. yesRunnable is required, while a
     * null noRunnable makes No just close the dialog.
     */
    public static void messageYesNo(Context context, int title, int message, int yes, int no, Runnable yesRunnable, Runnable noRunnable) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        if (noRunnable == null)
            noRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
        final Runnable finalNoRunnable = noRunnable;
        // Yes is colored colorPrimary and No colorPrimaryDark, matching the two colors used by
        // messageTwoButtons.
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.dialog)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(yes),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                yesRunnable.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(no),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimaryDark,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                finalNoRunnable.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Three-button dialog with all buttons in colorPrimary. Unlike the two-button variants, none
     * of the three Runnables is guarded, so each must be non-null or its click throws
     * NullPointerException.
     */
    public static void messagethreebutton(Context context, int title, int message, int btn01, int btn02, int btn03, Runnable runnableBtn01, Runnable runnableBtn02, Runnable runnableBtn03) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        // The intro icon sets this dialog apart from the two-button ones, which use the launcher
        // or dialog icon.
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.intro_icon)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(btn01),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                runnableBtn01.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(btn02),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                runnableBtn02.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(btn03),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {

                                runnableBtn03.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Single-button dialog; runnable may be null, in which case the button only dismisses.
     */
    public static void messageOK(Context context, int title, int message, int ok, Runnable runnable) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        // Uses the generic dialog icon and a single colorPrimary button.
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.dialog)
                .setMessage(context.getResources().getString(message))
                .addButton(
                        context.getResources().getString(ok),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                if (runnable != null)
                                    runnable.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Overload of messageYesNo for a title and message that are already Strings; only the two
     * button labels are still resource ids resolved through getString.
     */
    public static void messageYesNo(Context context, String title, String message, int yes, int no, Runnable yesRunnable, Runnable noRunnable) {
        final PrettyDialog pDialog = new PrettyDialog(context);
        if (noRunnable == null)
            noRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
        final Runnable finalNoRunnable = noRunnable;
        // Title and message are passed to PrettyDialog as given, with no resource lookup.
        pDialog.setTitle(title)
                .setIcon(R.mipmap.dialog)
                .setMessage(message)
                .addButton(
                        context.getResources().getString(yes),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimary,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                yesRunnable.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .addButton(
                        context.getResources().getString(no),    // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.colorPrimaryDark,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                finalNoRunnable.run();
                                pDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * There are no buttons and no callbacks, so nothing in this method dismisses the dialog, and
     * the dialog reference is not returned to the caller.
     */
    public static void messageAlert(Context context, int title, int message) {
        //Shows an alert without buttons
        PrettyDialog pDialog = new PrettyDialog(context);
        // Unlike the other dialogs, the icon gets an explicit colorPrimary tint here.
        pDialog.setTitle(context.getResources().getString(title))
                .setIcon(R.mipmap.dialog, R.color.colorPrimary, null)
                .setMessage(context.getResources().getString(message))
                .show();

    }

    /**
     * Changes Toasty's global configuration, so it affects every later successToast in the app
     * rather than a single toast; it must run before the first success toast for the color to
     * show.
     */
    public static void toastConfig(Context context) {
        //sets the color of success toasts
        Toasty.Config.getInstance()
                .setSuccessColor(context.getResources().getColor(R.color.colorPrimary))
                .apply();


    }

    /**
     * Resolves the message resource id and shows a short success toast with its icon, which is
     * what the final true argument selects.
     */
    public static void successToast(Context context, int message) {
        Toasty.success(context, context.getResources().getString(message), Toast.LENGTH_SHORT, true).show();
    }

    public static void successToast(Context context, String message) {
        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void infoToast(Context context, String message) {
        Toasty.info(context, message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * The resource-id overload uses LENGTH_LONG while the String overload above uses LENGTH_SHORT,
     * so the same text stays on screen longer when passed as an id.
     */
    public static void infoToast(Context context, int message) {
        Toasty.info(context, context.getResources().getString(message), Toast.LENGTH_LONG, true).show();
    }

    /**
     * Error toast with the icon turned off; Debug.e shows it when its showToast argument is true.
     */
    public static void errorDebugToast(Context context, String message){
        Toasty.error(context, message, Toast.LENGTH_SHORT, false).show();
    }

    /**
     * Plain Toasty.normal toast that Debug.d shows for debug messages when showToast is true.
     */
    public static void infoDebugToast(Context context, String message){
        Toasty.normal(context, message, Toast.LENGTH_SHORT).show();
    }


}
