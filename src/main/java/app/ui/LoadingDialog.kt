package app.ui

import android.app.Dialog
import android.content.Context

/** A loading dialog; SettingsActivity holds one and dismisses it when it closes. */
class LoadingDialog(context: Context) : Dialog(context)
