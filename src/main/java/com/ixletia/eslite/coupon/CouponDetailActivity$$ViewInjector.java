/*
 * Binds CouponDetailActivity's content container and redeem button after the base activity's own
 * bindings, and routes that button's clicks to converCoupon. reset clears the base bindings first,
 * then the two fields set here.
 */
package com.ixletia.eslite.coupon;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.AdapterLinearLayout;

public class CouponDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponDetailActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.container_content, "field 'contentContainer'");
    target.contentContainer = (AdapterLinearLayout) view;
    // The same view serves as the convert field and as the click source for converCoupon.
    view = finder.findRequiredView(source, R.id.convert, "field 'convert' and method 'converCoupon'");
    target.convert = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Calls converCoupon from another class in the package, so that method cannot be
          // private.
          target.converCoupon();
        }
      });
  }
  public static void reset(CouponDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.contentContainer = null;
    target.convert = null;
  }
}
