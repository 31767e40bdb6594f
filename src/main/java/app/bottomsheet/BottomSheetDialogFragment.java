/*
 * Dialog fragment whose dialog-creating override returns a BottomSheetDialog instead of a plain
 * dialog.
 */
package app.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.A_2;

public class BottomSheetDialogFragment extends A_2 {
  @Override
  public Dialog u0(Bundle savedInstanceState) {
    return new BottomSheetDialog(this.v(), this.p0);
  }
}
