package unnamed;

import net.runelite.api.events.WidgetClosed;

public class SceneRenderer {
    final SceneHost scene;
    final RenderOptions client;
    final OverlayRenderer overlay;

    /**
     * Does nothing for a null action, or when the target has been detached from its parent. A
     * guard of 237 or less always throws before any target is examined.
     */
    void dispatchAction(ActionEvent action, RenderContext context, short guard) {
        try {
            if (null == action) {
                return;
            }

            if (guard <= 237) {
                throw new IllegalStateException();
            }

            if (null != action.target) {
                // A child entity must still be present in its parent's children
                if (action.target.index * 1717905675 >= 0) {
                    if (guard <= 237) {
                        return;
                    }

                    // The parent's child at the target's index must be this exact object. A
                    // missing parent, an empty or short child array, or a different occupant drops
                    // the action.
                    RenderEntity node = context.getEntity(-308871311 * action.target.parentId, (byte) -75);
                    if (node == null) {
                        return;
                    }

                    if (guard <= 237) {
                        return;
                    }

                    if (null == node.children) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (0 == node.children.length) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (1717905675 * action.target.index >= node.children.length) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (node.children[1717905675 * action.target.index] != action.target) {
                        if (guard <= 237) {
                            throw new IllegalStateException();
                        }

                        return;
                    }
                }

                // For type 11, only mode 0 is handled, and only when the point lies inside the
                // target. Other modes return without reaching the type 12 branch.
                if (action.target.type * 2140737509 == 11) {
                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (-436988543 * action.mode == 0) {
                        if (guard <= 237) {
                            throw new IllegalStateException();
                        }

                        if (action.target.contains(action.x * 950725945, action.y * -106395147, 0, 0, (short) -2277)) {
                            if (guard <= 237) {
                                return;
                            }

                            overlay.activate(action.target, (short) -15043);
                        }

                        return;
                    }
                }

                if (12 == action.target.type * 2140737509) {
                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    TextEditor editor = action.target.getEditor(1264636355);
                    if (editor != null) {
                        if (guard <= 237) {
                            return;
                        }

                        // Input reaches the editor only while it is editable. Mode 0 focuses and
                        // presses, mode 1 drags, and any other mode is ignored.
                        if (editor.isEditable(-219766568)) {
                            if (guard <= 237) {
                                throw new IllegalStateException();
                            }

                            switch (-436988543 * action.mode) {
                                case 0:
                                    overlay.focus(action.target, 1796159695);
                                    // The two key states are read at press time and passed along
                                    // with the point.
                                    editor.press(action.x * 950725945, action.y * -106395147, scene.getKeyboard(-2146032870).isKeyDown(82, -2123816514), scene.getKeyboard(-2086682022).isKeyDown(81, -2123816514), -1987072732);
                                    break;

                                case 1:
                                    editor.drag(action.x * 950725945, action.y * -106395147, -2046467843);
                            }
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a fixed tag naming this method.
            throw ExceptionWrapper.wrap(e, "oq.aw(" + ')');
        }
    }

    public void processDrag(RenderContext context, int guard) {
        // The drag event is posted before the state is read, so it fires even when no drag is
        // active.
        postDragEvent(context);
        try {
            ActionState dragState = context.getDragState((byte) 57);
            if (!dragState.isActive(1795249980)) {
                return;
            }

            dragState.update(385205191);
            int startX = dragState.getStartX((byte) -10);
            int startY = ActionState.getStartY(dragState, (byte) -7);
            if (dragState.isDragging(-1459900816)) {
                if (guard == 658440277) {
                    throw new IllegalStateException();
                }

                if (ActionState.hasSource(dragState, (byte) 43)) {
                    RenderEntity sourceNode = dragState.getSource(-2037571515);
                    RenderEntity bestNode = dragState.getContainer(688108411);
                    boolean hovering = ActionState.isHovering(dragState, 1186408960);
                    RenderEntity dropNode = dragState.getDropTarget((byte) 1);
                    int baseX = dragState.getBaseX(-243029521);
                    int baseY = dragState.getBaseY((byte) 48);
                    int currentX = dragState.getOffsetX(1914093104);
                    int currentY = dragState.getOffsetY(883601789);
                    int mouseDeltaX = -1818046081 * Camera.mouseX - startX;
                    int mouseDeltaY = Camera.mouseY * 357784577 - startY;
                    // Keep the dragged entity inside its container
                    if (mouseDeltaX < baseX) {
                        mouseDeltaX = baseX;
                    }

                    // The right edge is clamped after the left edge, so if the source is wider
                    // than its container, this clamp wins and the position ends left of baseX.
                    if (mouseDeltaX + sourceNode.width * 1338785445 > baseX + bestNode.width * 1338785445) {
                        if (guard == 658440277) {
                            return;
                        }

                        // Example: with baseX 10, container width 100 and source width 20, a
                        // mouseDeltaX of 95 gives 115 > 110, so it is pulled back to 90.
                        mouseDeltaX = baseX + bestNode.width * 1338785445 - sourceNode.width * 1338785445;
                    }

                    if (mouseDeltaY < baseY) {
                        if (guard == 658440277) {
                            return;
                        }

                        mouseDeltaY = baseY;
                    }

                    if (mouseDeltaY + sourceNode.height * 431093449 > baseY + bestNode.height * 431093449) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        mouseDeltaY = baseY + bestNode.height * 431093449 - sourceNode.height * 431093449;
                    }

                    int deltaX = mouseDeltaX - currentX;
                    int deltaY = mouseDeltaY - currentY;
                    int threshold = sourceNode.dragThreshold * 457557431;
                    // Past the drag delay, moving beyond the threshold marks the drag as moved
                    if (dragState.getHeldCycles(-520314193) > -1432174343 * sourceNode.dragDelay) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        // The nested checks mark the drag as moved when either delta leaves
                        // [-threshold, threshold]. With threshold 5, deltaX 3 and deltaY -7 give
                        // one mark; deltaX 3 and deltaY 5 give none.
                        if (deltaX <= threshold) {
                            if (guard == 658440277) {
                                throw new IllegalStateException();
                            }

                            if (deltaX >= -threshold) {
                                if (guard == 658440277) {
                                    throw new IllegalStateException();
                                }

                                if (deltaY <= threshold) {
                                    if (guard == 658440277) {
                                        throw new IllegalStateException();
                                    }

                                    if (deltaY < -threshold) {
                                        if (guard == 658440277) {
                                            return;
                                        }

                                        dragState.markMoved((byte) 82);
                                    }
                                } else {
                                    dragState.markMoved((byte) 82);
                                }
                            } else {
                                dragState.markMoved((byte) 82);
                            }
                        } else {
                            dragState.markMoved((byte) 82);
                        }
                    }

                    // Adding the container's scroll offset turns the clamped screen position into
                    // the container's content coordinates. That is the coordinate passed to both
                    // listeners.
                    int targetX = mouseDeltaX - baseX + bestNode.scrollX * 71427587;
                    int targetY = mouseDeltaY - baseY + -757074413 * bestNode.scrollY;
                    if (null != sourceNode.dragListener && hovering) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        DrawCommand hoverCommand = WidgetFactory.create(ModelFactory.wrap(sourceNode, 2087148217), sourceNode.dragListener, 134218240).setX(targetX, 1033969712).setY(targetY, -668521148).build(-407678064);
                        CharFilter.run(hoverCommand, -2107228497);
                    }

                    // With no button down, the drag ends here. Hovering hands the source to the
                    // drop target, otherwise a click is issued at the start point plus the offset,
                    // and the state is then reset.
                    if (0 == -1574314367 * Camera.buttons) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        if (hovering) {
                            if (guard == 658440277) {
                                throw new IllegalStateException();
                            }

                            if (sourceNode.dropListener != null) {
                                if (guard == 658440277) {
                                    throw new IllegalStateException();
                                }

                                DrawCommand grabCommand = WidgetFactory.create(ModelFactory.wrap(sourceNode, 252541418), sourceNode.dropListener, 134218240).setX(targetX, 701769720).setY(targetY, -668521148).setTarget(dropNode, -1123757688).build(971365040);
                                overlay.submit(grabCommand, (byte) 50);
                            }

                            overlay.drop(sourceNode, dropNode, (short) -22231);
                        } else {
                            overlay.clickAt(startX + currentX, startY + currentY, (byte) -10);
                        }

                        dragState.reset(-2083716019);
                    }

                    // Every path through an active drag with a source returns here, so the
                    // held-cycle release below never runs for it.
                    return;
                }

                if (guard == 658440277) {
                    throw new IllegalStateException();
                }
            }

            // A press held for more than one cycle that is not hovering releases at the offset
            // position. This only happens when client.count is positive. The state is reset
            // whether or not the release fires.
            if (dragState.getHeldCycles(86203386) > 1) {
                if (guard == 658440277) {
                    return;
                }

                if (!ActionState.isHovering(dragState, 1085340913)) {
                    if (guard == 658440277) {
                        return;
                    }

                    if (client.count(-1243521154) > 0) {
                        overlay.releaseAt(startX + dragState.getOffsetX(-399146881), startY + dragState.getOffsetY(-71099277), 965933483);
                    }
                }

                dragState.reset(-2104864980);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.au(" + ')');
        }
    }

    public void openInterface(int interfaceId, int windowMode, int type, RenderContext context, CommandSink renderer) {
        // The cycle is stored before prepare runs, and prepare and refreshWidgets both derive
        // their argument from it.
        context.cycle = 899261971 * interfaceId;
        FloatChecks.prepare(-651495901 * context.cycle, windowMode, type, false, context, renderer, -1983883245);
        // Scroll is reset before the refresh, so widgets are refreshed from their reset positions.
        resetWidgetScroll(interfaceId, context, (byte) 17);
        refreshWidgets(this, context.cycle * -21499056, context, -1514856056);
    }

    public void openOverlay(int constEntry, int windowMode, int w, RenderContext context, CommandSink renderer) {
        context.cycle = 899261971 * constEntry;
        FloatChecks.prepare(-1423567845 * context.cycle, windowMode, w, false, context, renderer, -1675060530);
        resetWidgetScroll(constEntry, context, (byte) -1);
        refreshWidgets(this, context.cycle * -1423567845, context, -1228457229);
    }

    public void closeWidget(GroupNode component, boolean removePanel, RenderContext renderer) {
        // Listeners are told of the close before the per-group notifications below. This event is
        // posted even when removePanel is false.
        ClientHolder.client.getCallbacks().post(new WidgetClosed(component.getId(), component.getModalMode(), removePanel));

        // Only a removed panel notifies the three listener sets, each with the same group id.
        if (removePanel) {
            int groupId = component.getId();
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.primary);
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.secondary);
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.tertiary);
        }

    }

    public GroupNode createWidget(int priority, int groupId, int mode, RenderContext context, CommandSink renderer) {
        GroupNode component = new GroupNode();
        component.group = -201706162 * groupId;
        component.mode = -422417983 * mode;
        // The group is registered before scroll reset and revalidation, which look it up through
        // the context.
        CacheLinker.register(context.groups, component, priority);
        resetWidgetScroll(groupId, context, (byte) 53);
        RenderEntity node = context.getEntity(priority, (byte) 48);
        context.resetHover(-298764086);
        // The upper 16 bits of priority select the root. For example, 0x00A50003 >> 16 gives root
        // 165.
        ObjectHighlighter.revalidate(context.roots[priority >> 16], node, false, context, renderer, (byte) -102);
        refreshWidgets(this, groupId, context, -581064633);
        // Pending widgets are processed last so that they see the registered, revalidated group.
        processPendingWidgets(UpdateMode.normal, context, -856542161);
        return component;
    }
}
