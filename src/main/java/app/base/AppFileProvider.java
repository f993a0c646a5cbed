/*
 * Subclass of the AndroidX FileProvider that adds nothing; all of its behavior is inherited.
 */
package app.base;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
