/*
 * Builds short-lived scene2d overlays for a card table: labels for hand-type codes, a helper that
 * reorders a hand's first two cards, and banners and floating numbers. Each show method creates an
 * actor, gives it an action sequence that fades it in, holds it, fades it out and ends in
 * Actions.removeActor, then adds it to the given stage. The actor removes itself when its sequence
 * ends, so callers keep no reference to it. Banners are placed at the fixed stage point 960,540.
 */
package net.a.a.f.xito;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

import net.talrolor.core.Assets;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;

public class NoticeBanner {
   /**
    * Holds the simple class name, computed once when the class loads.
    */
   static String labelFor = NoticeBanner.class.getSimpleName();

   /**
    * Codes 53 to 60 each select one fixed label; any other code, negatives included, gets the
    * default label, so the result is never null.
    */
   public static String labelOf(int handType) {
      String label;
      switch(handType) {
      case 53:
         label = "Đôi";
         break;
      case 54:
         label = "Thú";
         break;
      case 55:
         label = "Sám Cô";
         break;
      case 56:
         label = "Sảnh";
         break;
      case 57:
         label = "Thùng";
         break;
      case 58:
         label = "Cù Lũ";
         break;
      case 59:
         label = "Tứ Quý";
         break;
      case 60:
         label = "Thùng Phá Sảnh";
         break;
      default:
         label = "Mậu thầu";
      }

      return label;
   }

   // If the first item carries the given code, swaps the first two codes and moves the items into that order.
   public static List<XitoCard> reorderByGroup(List<XitoCard> items, int code) {
      // Copies each item's index into a parallel array so the swap works on plain codes before the
      // list is moved. An empty list fails here, and a matching first code needs at least two
      // items. The list is changed in place and the same instance is returned.
      int[] codes = new int[items.size()];
      for (int index = 0; index < items.size(); ++index) {
         codes[index] = items.get(index).index;
      }

      if (codes[0] == code) {
         int first = codes[0];
         codes[0] = codes[1];
         codes[1] = first;

         // For each target position, finds the item whose index equals the wanted code and moves
         // it there. Example: codes 7,4,9 with code 7 become 4,7,9, so the item with 4 goes to
         // position 0 and the one with 7 to position 1.
         for (int position = 0; position < codes.length; ++position) {
            int wanted = codes[position];

            for (int index = 0; index < items.size(); ++index) {
               XitoCard item = items.get(index);
               if (item.index == wanted) {
                  items.remove(index);
                  items.add(position, item);
               }
            }
         }
      }

      return items;
   }

   /**
    * Type 2, and any type other than 0, 1, 3, 131, 132 and 133, leaves banner null, so nothing
    * reaches the stage.
    */
   public static void showBanner(Stage stage, int type) {
      EffectGroup template = new EffectGroup();
      EffectGroup banner = null;
      switch(type) {
      case 0:
         banner = template.createWinEffect();
         break;
      case 1:
         banner = template.createLoseEffect();
         break;
      case 2:
      default:
         break;
      case 3:
         banner = new EffectGroup();
         Image background = new Image(Assets.instance.skin, "thua-end-game-bg");
         background.setScale(2.5F);
         Image center = new Image(Assets.instance.skin, "xio-hoa-center");
         // Alignment 1 is the centre in libGDX, so the 2.5 scale grows around the image's middle;
         // the background gets the same origin below.
         center.setOrigin(1);
         center.setScale(2.5F);
         background.setPosition(template.getWidth() / 2.0F - background.getWidth() / 2.0F, template.getHeight() / 2.0F - background.getHeight() / 2.0F);
         center.setPosition(template.getWidth() / 2.0F - center.getWidth() / 2.0F, template.getHeight() / 2.0F - center.getHeight() / 2.0F);
         background.setOrigin(1);
         // The background turns through 10000 degrees over 150 seconds and pulses between half and
         // full opacity once a second until the banner is removed.
         background.addAction(Actions.rotateTo(10000.0F, 150.0F));
         background.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5F, 0.5F), Actions.alpha(1.0F, 0.5F))));
         banner.addActor(background);
         banner.addActor(center);
         break;
      case 131:
         banner = EffectGroup.createBonDoiCenter();
         break;
      case 132:
         banner = EffectGroup.createTuQuyCenter();
         break;
      case 133:
         banner = EffectGroup.createHaiCenter();
      }

      if (banner != null) {
         // Every banner starts fully transparent, so the fade-in actions below are what make it
         // visible.
         banner.setPosition(960.0F, 540.0F);
         banner.getColor().a = 0.0F;
         switch(type) {
         // Types 0 and 3 share a pop-in. After 0.7 s the banner appears in 0.05 s, scales from 0.7
         // to 1 with swingOut over 0.4 s, holds 4 s and fades for 0.5 s, so it is removed at 5.65
         // s.
         case 0:
            Interpolation popEasing = Interpolation.swingOut;
            banner.getColor().a = 0.0F;
            banner.setOrigin(1);
            banner.setTouchable(Touchable.enabled);
            banner.setScale(0.7F);
            ScaleToAction popScale = Actions.scaleTo(1.0F, 1.0F, 0.4F, popEasing);
            banner.addAction(Actions.sequence(Actions.delay(0.7F), Actions.alpha(1.0F, 0.05F), popScale, Actions.delay(4.0F), Actions.alpha(0.0F, 0.5F), Actions.removeActor(banner)));
            break;
         case 1:
            banner.setTouchable(Touchable.enabled);
            // A parallel group lasts as long as its longest action: 1 s to appear, a 3 s hold,
            // then 1 s to leave, so removal comes at 5 s. moveBy(0, 0) does not move the banner
            // but stretches the exit to 1 s.
            banner.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0F, 0.3F), Actions.fadeIn(1.0F)), Actions.delay(3.0F), Actions.parallel(Actions.alpha(0.0F, 0.7F), Actions.moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), Actions.removeActor(banner)));
            break;
         case 2:
            banner.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0F, 0.3F), Actions.fadeIn(1.0F)), Actions.delay(5.0F), Actions.parallel(Actions.alpha(0.0F, 0.7F), Actions.moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), Actions.removeActor(banner)));
            break;
         case 3:
            Interpolation burstEasing = Interpolation.swingOut;
            banner.getColor().a = 0.0F;
            banner.setOrigin(1);
            banner.setTouchable(Touchable.enabled);
            banner.setScale(0.7F);
            ScaleToAction burstScale = Actions.scaleTo(1.0F, 1.0F, 0.4F, burstEasing);
            banner.addAction(Actions.sequence(Actions.delay(0.7F), Actions.alpha(1.0F, 0.05F), burstScale, Actions.delay(4.0F), Actions.alpha(0.0F, 0.5F), Actions.removeActor(banner)));
            break;
         default:
            // Types 131 to 133 end here: a 0.3 s fade-in, a 1.7 s hold and a 1 s exit group, so
            // removal comes after 3 s.
            banner.addAction(Actions.sequence(Actions.alpha(1.0F, 0.3F), Actions.delay(1.7F), Actions.parallel(Actions.alpha(0.0F, 0.7F), Actions.moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), Actions.removeActor(banner)));
         }

         stage.addActor(banner);
      }

   }

   /**
    * A zero amount shows nothing. A negative amount is shown by its size, with the sign left to
    * the positive flag. The number fades in over 0.8 s, holds 3 s, then fades while moving riseBy
    * on the y axis over 1 s, for 4.8 s in all.
    */
   public static void showScoreFloat(Stage stage, long amount, boolean positive, int x, int y, int riseBy) {
      if (amount != 0L) {
         if (amount < 0L) {
            amount = -amount;
         }

         NumberImages number = new NumberImages(amount, positive, x, y);
         number.addAction(Actions.sequence(Actions.alpha(1.0F, 0.8F), Actions.delay(3.0F), Actions.parallel(Actions.alpha(0.0F, 1.0F), Actions.moveBy(0.0F, riseBy, 1.0F, Interpolation.swingIn)), Actions.removeActor(number)));
         stage.addActor(number);
      }

   }
}
