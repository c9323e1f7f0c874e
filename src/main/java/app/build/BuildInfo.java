/*
 * Empty marker class carrying the data binding build-info annotation.
 */
package app.build;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BuildInfo {
}
