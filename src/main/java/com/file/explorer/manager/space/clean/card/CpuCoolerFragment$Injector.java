/*
 * Copies the "from", "to_result_type" and "title" fragment arguments into the matching
 * CpuCoolerFragment fields. With no Bundle nothing changes, and a missing key gives null.
 */
package com.file.explorer.manager.space.clean.card;

import android.os.Bundle;

import androidx.arch.router.service.LinkQueryInjector;

public class CpuCoolerFragment$Injector implements LinkQueryInjector {
  @Override
  public void inject(final Object object) {
    CpuCoolerFragment target = (CpuCoolerFragment) object;
    Bundle arguments = target.getArguments();
    if (arguments == null) {
      return;
    }
    target.fromSource = arguments.getString("from");
    target.resultType = arguments.getString("to_result_type");
    target.title = arguments.getString("title");
  }

  @Override
  public void unInject(final Object object) {
  }
}
