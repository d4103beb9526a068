/*
 * Routes keyboard input to the text editor of one focused SceneObject and keeps track of which
 * object holds that focus. Key-down handlers first ask the target's KeyDispatcher whether to
 * accept a code. Codes 81 and 82 only set the controlHeld and shiftHeld flags that later editing
 * calls read, and any other accepted code goes to handleKeyCode, which maps it to a TextEditor
 * call while the editor reports isSelecting. Typed characters must pass CharFilter and the
 * dispatcher before they are inserted. The target field is the shared state: set methods release
 * the previous object before storing a new one and turn its NodeLink focus on, while release
 * methods null the field and turn focus off, and both send a DrawCommand to client.widgetListeners
 * around the change.
 */
package unnamed;

public class TargetKeyHandler implements KeyInputListener {
  public static final int capacity = 25;
  /**
   * Object whose TextEditor receives edits; while null, every key and char handler returns false
   * without touching the flags' meaning or the editor.
   */
  SceneObject target = null;
  /**
   * Set when an accepted key code 81 goes down and cleared when 81 comes up; passed to most
   * caret-moving calls as their boolean argument.
   */
  boolean controlHeld;
  /**
   * Set when an accepted key code 82 goes down and cleared when 82 comes up; picks the alternate
   * action in most switch cases below.
   */
  boolean shiftHeld = false;

  // Runs the editing shortcut bound to keyCode on the target's text editor; true when the key was handled.
  public static boolean handleKeyCode(TargetKeyHandler handler, int keyCode, int guard) {
    if (handler == null) return handler.resetControlFlag(keyCode, keyCode);
    // Any RuntimeException from the editor calls is rethrown through ExceptionWrapper.wrap with a
    // fixed tag string, the same pattern used by the other wrapped methods here.
    try {
      if (null == handler.target) {
        // Each guarded throw fires only when guard is at or below this threshold; every caller in
        // this class passes a larger value, so from them the branches just continue.
        if (guard <= -1379192919) throw new IllegalStateException();
        return false;
      }
      // Editing needs both a non-null editor and isSelecting true; otherwise control drops to the
      // final return false.
      TextEditor e = handler.target.getTextEditor(542730721);
      if (e != null) {
        if (guard <= -1379192919) throw new IllegalStateException();
        if (e.isSelecting(1657976294)) {
          // A matched case returns true even when its action was skipped, so 48, 65, 66 and 67
          // without shiftHeld still count as handled; codes with no case fall through to false.
          switch (keyCode) {
            case 13 -> {
              // Code 13 edits nothing and just ends editing by releasing the target, which turns
              // its focus off.
              releaseTargetStatic(handler, (byte) -9);
              return true;
            }
            case 65 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.cutToClipboard(TextTable.clipboard(2025503814), (byte) 38);
              }
              return true;
            }
            case 66 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                TextEditor.copyToClipboardStatic(e, TextTable.clipboard(199321131), 1085416209);
              }
              return true;
            }
            case 67 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.pasteFromClipboard(TextTable.clipboard(654338029), (byte) 21);
              }
              return true;
            }
            case 96 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.moveUpWithinLine(handler.controlHeld, (byte) -35);
              } else e.moveToPreviousWord(handler.controlHeld, (byte) -39);
              return true;
            }
            case 85 -> {
              if (handler.shiftHeld) TextEditor.deleteWordBackwardStatic(e, (byte) -36);
              else e.deleteCharBackward((byte) -73);
              return true;
            }
            case 97 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.moveToNextWordEnd(handler.controlHeld, (byte) -70);
              } else e.moveRight(handler.controlHeld, (byte) 0);
              return true;
            }
            case 98 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                TextEditor.scrollUpBy(e, 200455210);
              } else e.moveLeftByCount(handler.controlHeld, 678688686);
              return true;
            }
            case 99 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                TextEditor.scrollBoundsStatic(e, 1331040194);
              } else TextEditor.moveCaretPrev(e, handler.controlHeld, (byte) 51);
              return true;
            }
            case 48 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.selectAll(1839225060);
              }
              return true;
            }
            case 102 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.moveCaretToEnd(handler.controlHeld, -2022082518);
              } else TextEditor.updateLimitStatic(e, handler.controlHeld, 2145241515);
              return true;
            }
            case 103 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.moveToEndOfText(handler.controlHeld, -1241905485);
              } else TextEditor.moveCaretStatic(e, handler.controlHeld, (byte) 36);
              return true;
            }
            case 101 -> {
              if (handler.shiftHeld) e.deleteWordForward(-271250241);
              else e.deleteCharForward((byte) 23);
              return true;
            }
            case 104 -> {
              if (handler.shiftHeld) {
                if (guard <= -1379192919) throw new IllegalStateException();
                e.moveToFirstRow(handler.controlHeld, 206514673);
              } else e.moveWordLeft(handler.controlHeld, (byte) 0);
              return true;
            }
            case 105 -> {
              if (handler.shiftHeld) e.moveToLastRow(handler.controlHeld, -2094694487);
              else TextEditor.moveRightByCountStatic(e, handler.controlHeld, 49178);
              return true;
            }
            case 84 -> {
              // When getWrapWidthStatic returns 0, character 10 is inserted and the target is
              // kept. Otherwise controlHeld plus hasLines also inserts it and returns early; any
              // other combination submits the target.
              if (TextEditor.getWrapWidthStatic(e, (byte) -10) == 0) {
                if (guard <= -1379192919) throw new IllegalStateException();
                TextEditor.insertCharGated(e, 10, (byte) 81);
              } else {
                if (handler.controlHeld) {
                  if (guard <= -1379192919) throw new IllegalStateException();
                  if (e.hasLines(1067489989)) {
                    TextEditor.insertCharGated(e, 10, (byte) 106);
                    return true;
                  }
                }
                // The command is built from handler.target before the release, because
                // releaseTargetStatic nulls target and the model and NodeLink lookups would then
                // have nothing to read.
                NodeLink h = handler.target.getNodeLink(-47135073);
                DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(handler.target, 1508252400), h.submitHandler, 134218240).build(1148882921);
                client.widgetListeners.send(c, -2025962029);
                releaseTargetStatic(handler, (byte) -9);
              }
              return true;
            }
          }
        }
      }
      return false;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.ai(").append(')').toString());
    }
  }

  /**
   * Same key-to-editor mapping as handleKeyCode, without guard checks or exception wrapping;
   * nothing in this class calls it.
   */
  boolean handleKey(int keyCode) {
    if (null == target) return false;
    TextEditor e = target.getTextEditor(-1759068092);
    if (e != null && e.isSelecting(-2064030791)) {
      switch (keyCode) {
        case 13 -> {
          releaseTargetStatic(this, (byte) -109);
          return true;
        }
        case 48 -> {
          if (shiftHeld) e.selectAll(1667209608);
          return true;
        }
        case 65 -> {
          if (shiftHeld) e.cutToClipboard(TextTable.clipboard(2061055069), (byte) 7);
          return true;
        }
        case 66 -> {
          if (shiftHeld) TextEditor.copyToClipboardStatic(e, TextTable.clipboard(-1783750614), 1085416209);
          return true;
        }
        case 67 -> {
          if (shiftHeld) e.pasteFromClipboard(TextTable.clipboard(-363923761), (byte) 58);
          return true;
        }
        case 84 -> {
          // The nested checks of handleKeyCode collapse into one else-if chain here with the same
          // outcome: insert at wrap width 0, insert when controlHeld and hasLines, else submit and
          // release.
          if (TextEditor.getWrapWidthStatic(e, (byte) -62) == 0) {
            TextEditor.insertCharGated(e, 10, (byte) 67);
          } else if (controlHeld && e.hasLines(1067489989)) {
            TextEditor.insertCharGated(e, 10, (byte) 70);
          } else {
            NodeLink h = target.getNodeLink(1260505102);
            DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(target, 581175054), h.submitHandler, 134218240).build(-323692984);
            client.widgetListeners.send(c, -407506126);
            releaseTargetStatic(this, (byte) -81);
          }
          return true;
        }
        case 85 -> {
          if (shiftHeld) TextEditor.deleteWordBackwardStatic(e, (byte) -89);
          else e.deleteCharBackward((byte) -45);
          return true;
        }
        case 96 -> {
          if (shiftHeld) e.moveUpWithinLine(controlHeld, (byte) 6);
          else e.moveToPreviousWord(controlHeld, (byte) -56);
          return true;
        }
        case 97 -> {
          if (shiftHeld) e.moveToNextWordEnd(controlHeld, (byte) -102);
          else e.moveRight(controlHeld, (byte) 0);
          return true;
        }
        case 98 -> {
          if (shiftHeld) TextEditor.scrollUpBy(e, 158281673);
          else e.moveLeftByCount(controlHeld, 538115813);
          return true;
        }
        case 99 -> {
          if (shiftHeld) TextEditor.scrollBoundsStatic(e, 1634327835);
          else TextEditor.moveCaretPrev(e, controlHeld, (byte) 51);
          return true;
        }
        case 101 -> {
          if (shiftHeld) e.deleteWordForward(-271250241);
          else e.deleteCharForward((byte) 76);
          return true;
        }
        case 102 -> {
          if (shiftHeld) e.moveCaretToEnd(controlHeld, -2106130756);
          else TextEditor.updateLimitStatic(e, controlHeld, 2146843379);
          return true;
        }
        case 103 -> {
          if (shiftHeld) e.moveToEndOfText(controlHeld, -553563482);
          else TextEditor.moveCaretStatic(e, controlHeld, (byte) 73);
          return true;
        }
        case 104 -> {
          if (shiftHeld) e.moveToFirstRow(controlHeld, -728341429);
          else e.moveWordLeft(controlHeld, (byte) 0);
          return true;
        }
        case 105 -> {
          if (shiftHeld) e.moveToLastRow(controlHeld, -900169021);
          else TextEditor.moveRightByCountStatic(e, controlHeld, 49178);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean keyReleased(int keyCode, int ignored) {
    try {
      switch (keyCode) {
        case 82 -> shiftHeld = false;
        case 81 -> controlHeld = false;
      }
      return false;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.aj(").append(')').toString());
    }
  }

  @Override
  public boolean charTyped(char typed, byte check) {
    try {
      if (null == target) {
        if (check != 0) throw new IllegalStateException();
        return false;
      }
      if (!CharFilter.isAllowed(typed, (byte) 10)) {
        if (check != 0) throw new IllegalStateException();
        return false;
      }
      TextEditor e = target.getTextEditor(-2128893318);
      if (e != null) {
        if (check != 0) throw new IllegalStateException();
        if (e.isSelecting(295555211)) {
          KeyDispatcher d = target.getKeyDispatcher(-904084654);
          if (null == d) {
            if (check != 0) throw new IllegalStateException();
            return false;
          }
          // Insertion and the return value are decided separately: a character the dispatcher
          // refuses can still be reported consumed, and an inserted one reported unconsumed.
          if (d.acceptsChar(typed, 1024204819)) TextEditor.insertCharGated(e, typed, (byte) 29);
          return d.consumesChar(typed, (byte) 24);
        }
      }
      return false;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.ap(").append(')').toString());
    }
  }

  @Override
  public boolean releaseKey(int keyCode) {
    switch (keyCode) {
      case 81 -> controlHeld = false;
      case 82 -> shiftHeld = false;
    }
    return false;
  }

  @Override
  public boolean handleKeyUp(int keyCode) {
    switch (keyCode) {
      case 81 -> controlHeld = false;
      case 82 -> shiftHeld = false;
    }
    return false;
  }

  boolean resetControlFlag(int keyCode, int ignored) {
    try {
      switch (keyCode) {
        case 81, 82 -> controlHeld = false;
      }
      return false;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.aj(").append(')').toString());
    }
  }

  // Packs the first value into the high 16 bits and ORs in the second.
  static int packKeyCoords(int high, int low, byte ignored) {
    try {
      // Example: high 3 and low 5 give 3 << 16 = 196608, OR 5 = 196613. low is not masked, so a
      // negative low such as -1 sets the high half too and the result is -1; bits of high above
      // the 16th are shifted out.
      return high << 16 | low;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.fh(").append(')').toString());
    }
  }

  @Override
  public boolean focusChanged(boolean flag, int ignored) {
    try {
      return false;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.aa(").append(')').toString());
    }
  }

  @Override
  public boolean pressKey(int keyCode) {
    if (null == target) return false;
    KeyDispatcher d = target.getKeyDispatcher(-904084654);
    if (d == null) return false;
    if (d.acceptsKey(keyCode, (byte) -11)) {
      switch (keyCode) {
        case 81 -> controlHeld = true;
        case 82 -> shiftHeld = true;
        default -> handleKeyCode(this, keyCode, -435351875);
      }
    }
    return d.consumesKey(keyCode, (byte) -44);
  }

  @Override
  public boolean typeChar(char typed) {
    if (null == target) return false;
    if (!CharFilter.isAllowed(typed, (byte) 11)) return false;
    TextEditor e = target.getTextEditor(1983710796);
    if (e != null && e.isSelecting(1678753905)) {
      KeyDispatcher d = target.getKeyDispatcher(-904084654);
      if (null == d) return false;
      if (d.acceptsChar(typed, 1415846134)) TextEditor.insertCharGated(e, typed, (byte) 125);
      return d.consumesChar(typed, (byte) 23);
    }
    return false;
  }

  @Override
  public boolean handleKeyDown(int keyCode) {
    if (null == target) return false;
    KeyDispatcher d = target.getKeyDispatcher(-904084654);
    if (d == null) return false;
    if (d.acceptsKey(keyCode, (byte) 27)) {
      switch (keyCode) {
        case 81 -> controlHeld = true;
        case 82 -> shiftHeld = true;
        default -> handleKeyCode(this, keyCode, 1594125290);
      }
    }
    return d.consumesKey(keyCode, (byte) -115);
  }

  @Override
  public boolean focusGained(boolean flag) {
    return false;
  }

  @Override
  public boolean registerKeyDown(int keyCode) {
    if (null == target) return false;
    KeyDispatcher d = target.getKeyDispatcher(-904084654);
    if (d == null) return false;
    if (d.acceptsKey(keyCode, (byte) -88)) {
      switch (keyCode) {
        case 81 -> controlHeld = true;
        case 82 -> shiftHeld = true;
        default -> handleKeyCode(this, keyCode, 2051838707);
      }
    }
    return d.consumesKey(keyCode, (byte) -105);
  }

  @Override
  public boolean focusLost(boolean flag) {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode) {
    switch (keyCode) {
      case 82 -> shiftHeld = false;
      case 81 -> controlHeld = false;
    }
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode) {
    if (null == target) return false;
    KeyDispatcher d = target.getKeyDispatcher(-904084654);
    if (d == null) return false;
    if (d.acceptsKey(keyCode, (byte) 67)) {
      switch (keyCode) {
        case 81 -> controlHeld = true;
        case 82 -> shiftHeld = true;
        default -> handleKeyCode(this, keyCode, 19615114);
      }
    }
    return d.consumesKey(keyCode, (byte) -5);
  }

  @Override
  public boolean keyPressed(int keyCode, byte check) {
    try {
      if (null == target) {
        if (check <= 1) throw new IllegalStateException();
        return false;
      }
      KeyDispatcher d = target.getKeyDispatcher(-904084654);
      if (d == null) {
        if (check <= 1) throw new IllegalStateException();
        return false;
      }
      if (d.acceptsKey(keyCode, (byte) 56)) {
        if (check <= 1) throw new IllegalStateException();
        switch (keyCode) {
          case 81 -> controlHeld = true;
          case 82 -> shiftHeld = true;
          default -> handleKeyCode(this, keyCode, 1851195941);
        }
      }
      return d.consumesKey(keyCode, (byte) -39);
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.az(").append(')').toString());
    }
  }

  /**
   * These six getters and getTarget all return the target field itself, so callers share the same
   * object and may see null.
   */
  public SceneObject getTargetRef() {
    return target;
  }

  public SceneObject getTargetCopy() {
    return target;
  }

  public SceneObject getTarget(byte ignored) {
    try {
      return target;
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.aq(").append(')').toString());
    }
  }

  public SceneObject getTargetNode() {
    return target;
  }

  public SceneObject getTargetHandle() {
    return target;
  }

  public SceneObject getTargetView() {
    return target;
  }

  /**
   * check must be positive to get past the first test on a new non-null object; the later guarded
   * throws and early return then never fire.
   */
  public void setTargetWithRefresh(SceneObject newTarget, byte check) {
    try {
      if (null != newTarget) {
        if (check <= 0) throw new IllegalStateException();
        if (target != newTarget) {
          if (check <= 0) throw new IllegalStateException();
          // Releasing before assigning matters: the release acts on the field, so reversing the
          // order would switch off the new object's focus and leave the old one focused.
          releaseTargetStatic(this, (byte) -62);
          target = newTarget;
        }
        // Focus is refreshed even when newTarget equals the current target. focusHandler is sent
        // only while focus is off, so two calls with the same object send one command: the first
        // enables focus, the second finds it enabled.
        NodeLink n = newTarget.getNodeLink(-863586667);
        if (null != n) {
          if (check <= 0) return;
          if (!n.focus.isEnabled(2143511117)) {
            if (check <= 0) throw new IllegalStateException();
            if (n.focusHandler != null) {
              if (check <= 0) throw new IllegalStateException();
              DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(newTarget, -1627200618), n.focusHandler, 134218240).build(-363651264);
              client.widgetListeners.send(c, -411476304);
            }
          }
          n.focus.setEnabled(true, 1461503772);
        }
      } else releaseTargetStatic(this, (byte) -107);
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.ah(").append(')').toString());
    }
  }

  /**
   * Same as releaseTargetStatic: sends n.focusHandler, and only when focus is on and
   * n.focusHandler is non-null. Focus is turned off either way.
   */
  public void releaseTarget(byte check) {
    // check must stay below 6; from 6 up every exit path throws, including the plain empty-target
    // return.
    try {
      if (null == target) {
        if (check >= 6) throw new IllegalStateException();
        return;
      }
      NodeLink n = target.getNodeLink(-1093574487);
      // The old object is kept in s because the field is nulled before the notification; the
      // command is built from s, and target stays null even when no NodeLink exists.
      SceneObject s = target;
      target = null;
      if (null == n) {
        if (check >= 6) throw new IllegalStateException();
        return;
      }
      if (n.focus.isEnabled(1757864818)) {
        if (check >= 6) throw new IllegalStateException();
        if (null != n.focusHandler) {
          if (check >= 6) throw new IllegalStateException();
          DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(s, -1764386258), n.focusHandler, 134218240).build(1029079972);
          client.widgetListeners.send(c, -2116109181);
        }
      }
      // Focus is disabled whether or not a command was sent, so an object with no focusHandler
      // still loses focus.
      n.focus.setEnabled(false, 1327896228);
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.ae(").append(')').toString());
    }
  }

  /**
   * Same behaviour as setTargetWithRefresh without the check argument or wrapping; a null argument
   * releases the current target instead of storing null directly.
   */
  public void setTarget(SceneObject newTarget) {
    if (null != newTarget) {
      if (target != newTarget) {
        releaseTargetStatic(this, (byte) -80);
        target = newTarget;
      }
      NodeLink n = newTarget.getNodeLink(-457090509);
      if (null != n) {
        if (!n.focus.isEnabled(2114784166) && n.focusHandler != null) {
          DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(newTarget, 2020826629), n.focusHandler, 134218240).build(646678660);
          client.widgetListeners.send(c, 1324253586);
        }
        n.focus.setEnabled(true, -987721670);
      }
    } else releaseTargetStatic(this, (byte) -28);
  }

  /**
   * Identical in effect to setTarget; only the constant arguments differ.
   */
  public void replaceTarget(SceneObject newTarget) {
    if (null != newTarget) {
      if (target != newTarget) {
        releaseTargetStatic(this, (byte) -2);
        target = newTarget;
      }
      NodeLink n = newTarget.getNodeLink(791829821);
      if (null != n) {
        if (!n.focus.isEnabled(1821095904) && n.focusHandler != null) {
          DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(newTarget, 412066387), n.focusHandler, 134218240).build(-579980563);
          client.widgetListeners.send(c, 317210548);
        }
        n.focus.setEnabled(true, 62054697);
      }
    } else releaseTargetStatic(this, (byte) -63);
  }

  /**
   * Identical in effect to setTarget and replaceTarget.
   */
  public void assignTarget(SceneObject newTarget) {
    if (null != newTarget) {
      if (target != newTarget) {
        releaseTargetStatic(this, (byte) -45);
        target = newTarget;
      }
      NodeLink n = newTarget.getNodeLink(-1400601777);
      if (null != n) {
        if (!n.focus.isEnabled(1804632769) && n.focusHandler != null) {
          DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(newTarget, 1541186596), n.focusHandler, 134218240).build(-501532380);
          client.widgetListeners.send(c, 1688039687);
        }
        n.focus.setEnabled(true, 1976018520);
      }
    } else releaseTargetStatic(this, (byte) -18);
  }

  /**
   * Same steps as releaseTarget without the check argument or exception wrapping.
   */
  public void clearTarget() {
    if (null == target) return;
    NodeLink n = target.getNodeLink(329235221);
    SceneObject s = target;
    target = null;
    if (null == n) return;
    if (n.focus.isEnabled(1958570435) && null != n.focusHandler) {
      DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(s, 833856705), n.focusHandler, 134218240).build(-206444683);
      client.widgetListeners.send(c, -534679717);
    }
    n.focus.setEnabled(false, 621113996);
  }

  /**
   * Static form of clearTarget acting on handler's field; handler must be non-null.
   */
  public static void clearTargetStatic(TargetKeyHandler handler) {
    if (null == handler.target) return;
    NodeLink n = handler.target.getNodeLink(-532362771);
    SceneObject s = handler.target;
    handler.target = null;
    if (null == n) return;
    if (n.focus.isEnabled(2081491605) && null != n.focusHandler) {
      DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(s, -936931358), n.focusHandler, 134218240).build(-590534993);
      client.widgetListeners.send(c, 1096282589);
    }
    n.focus.setEnabled(false, -924154542);
  }

  /**
   * Same body as releaseTarget applied to handler. Every caller in this class passes a negative
   * check, below 6, so its guarded throws do not fire from them.
   */
  public static void releaseTargetStatic(TargetKeyHandler handler, byte check) {
    if (handler == null) handler.releaseTarget(check);
    try {
      if (null == handler.target) {
        if (check >= 6) throw new IllegalStateException();
        return;
      }
      NodeLink n = handler.target.getNodeLink(-1093574487);
      SceneObject s = handler.target;
      handler.target = null;
      if (null == n) {
        if (check >= 6) throw new IllegalStateException();
        return;
      }
      if (n.focus.isEnabled(1757864818)) {
        if (check >= 6) throw new IllegalStateException();
        if (null != n.focusHandler) {
          if (check >= 6) throw new IllegalStateException();
          DrawCommand c = WidgetFactory.buildSprite(ModelFactory.createModel(s, -1764386258), n.focusHandler, 134218240).build(1029079972);
          client.widgetListeners.send(c, -2116109181);
        }
      }
      n.focus.setEnabled(false, 1327896228);
    } catch (RuntimeException ex) {
      throw ExceptionWrapper.wrap(ex, new StringBuilder().append("fo.ae(").append(')').toString());
    }
  }

  /**
   * A new handler starts with no target and both flags false, so all input handlers return false
   * until a set method supplies a target.
   */
  public TargetKeyHandler() {
    controlHeld = false;
  }
}
