// Stand-in for the app's plain ViewModel.
package models;

import androidx.lifecycle.ViewModel;

public final class BasicViewModel extends ViewModel {}
