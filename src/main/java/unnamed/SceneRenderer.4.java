package unnamed;
import net.runelite.api.events.WidgetDrag;

/**
 * Opens and closes widget groups, handles scrollbar and drag input for
 * widgets, and dispatches the widget script events queued for a frame.
 */
public class SceneRenderer {

    final ScriptRunner scene;
    final ClientState client;

    /*!
     * @brief Mouse button and wheel state read while scrolling
     */
    final ClipRect scrollState = new ClipRect();

    /*!
     * @brief Receives the script events built for widgets
     */
    final OverlayRenderer overlay;
    
    /**
     * The group is released before it is loaded, and the client is notified whether or not the
     * load succeeds. Only a loaded group has its whole widget array, indices 0 to length - 1,
     * processed with no parent (-1, -1).
     */
    void processWidgetRoot(int groupId, int x1, int y1, int x2, int y2, int xOffset, int yOffset, RenderContext renderContext, int renderIndex, CommandSink commandSink, int check) {
        releaseGroup(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);

        try {
            if (!renderContext.loadGroup(groupId, (byte) 53)) {
                if (check != 1725897183) {
                    throw new IllegalStateException();
                }
                notifyClient(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);
                return;
            }

            processEntities(renderContext.groups[groupId], 0, renderContext.groups[groupId].length - 1, -1, -1, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink, (byte) 1);
            notifyClient(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ap(").append(')').toString());
        }
    }
	
    public void closeWidgetGroup(CacheLookup lookup, boolean release, RenderContext renderContext) {

		// The group is read before the lookup is unlinked from openGroups.
		int groupId = lookup.groupId * 1446542667;
		lookup.unlink();

		// Only a release call unloads the group. The reset and the REFRESH pass below always run.
		if (release) {
			renderContext.unloadGroup(groupId, 1012252828);
		}

		renderContext.resetGroup(groupId, 1539952035);
		processPendingWidgets(UpdateMode.REFRESH, renderContext, -856542161);
	} 

    /**
     * The new lookup is keyed by widgetId in openGroups, where dispatchWidgetArray later finds it
     * from a container's id.
     */
    public CacheLookup openWidgetGroup(int widgetId, int groupId, int mode, RenderContext renderContext, CommandSink commandSink) {
        CacheLookup lookup = new CacheLookup();
        lookup.groupId = -621075357 * groupId;	
        lookup.mode = -386700321 * mode;
        CacheLinker.put(renderContext.openGroups, lookup, widgetId);
        resetWidgetScroll(groupId, renderContext, (byte) 26);
        SceneObject sceneObject = renderContext.getWidget(widgetId, (byte) -45);
        renderContext.markDirty(626524938);
        // The upper 16 bits of widgetId select the parent widget's group.
        ObjectHighlighter.apply(renderContext.groups[widgetId >> 16], sceneObject, false, renderContext, commandSink, (byte) -122);
        refreshWidgets(this, groupId, renderContext, -1777138640);
        // Queues onRefresh scripts for every open group now that the new group is linked in.
        processPendingWidgets(UpdateMode.REFRESH, renderContext, -856542161);
        return lookup;
    }
	
    void updateScrollPosition(SceneObject sceneObject, int left, int top, int trackHeight, int contentHeight, int mouseX, int mouseY, RenderContext renderContext, byte flag) {
		try {
			int offset;

			// while the thumb is being dragged the grab area is widened
			if (renderContext.draggingScrollbar) {
				if (flag >= 2) {
					return;
				}
				// While dragging, the track accepts the mouse 32 px beyond each side, so x runs
				// from left - 32 to left + 47, and the drag survives a small sideways drift.
				offset = 32;
			}
			else {
				offset = 0;
			}

			// This is cleared on every call and set again only when the track branch runs, so a
			// drag lasts only while a qualifying button stays over the track area.
			renderContext.draggingScrollbar = false;

			// Leaving this block skips the remaining button hit tests but still reaches the wheel
			// handling below.
			buttons: {
				// button 1, or button 4 while input is not blocked
				if (scrollState.getMouseButton(-1993374769) != 1) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (client.isInputBlocked(-76276355)) {
						break buttons;
					}
					if (flag >= 2) {
						return;
					}
					if (scrollState.getMouseButton(-3374099) != 4) {
						break buttons;
					}
					if (flag >= 2) {
						return;
					}
				}

				// up arrow
				if (mouseX >= left) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					// Each arrow is a 16 px square at one end of the track, so the up arrow covers
					// x and y from left/top to left/top + 15.
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY >= top) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							if (mouseY < top + 16) {
								if (flag >= 2) {
									throw new IllegalStateException();
								}
								sceneObject.scrollY -= 1571885164;
								break buttons;
							}
						}
					}
				}

				// down arrow
				if (mouseX >= left) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						// The down arrow covers the last 16 px of the track, from top +
						// trackHeight - 16 to top + trackHeight - 1.
						if (mouseY >= top + trackHeight - 16 && mouseY < top + trackHeight) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							sceneObject.scrollY += 1571885164;
							break buttons;
						}
					}
				}

				// track between the arrows
				if (mouseX >= left - offset) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					// The track excludes both 16 px arrows, so it spans y from top + 16 to top +
					// trackHeight - 17.
					if (mouseX < left + 16 + offset && mouseY >= top + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY < top + trackHeight - 16) {
							if (flag >= 2) {
								return;
							}
							// The thumb length is the track between the arrows times the visible
							// fraction. With trackHeight 100 and contentHeight 400 it is 68 * 100
							// / 400 = 17. contentHeight must not be 0 here.
							int thumbSize = (trackHeight - 32) * trackHeight / contentHeight;

							// An 8 px minimum keeps a very long content's thumb large enough to
							// hit.
							if (thumbSize < 8) {
								if (flag >= 2) {
									throw new IllegalStateException();
								}
								thumbSize = 8;
							}

							// Maps the thumb centre to a scroll offset: the distance of the
							// thumb's top from the track start is scaled from the free track
							// length to the scrollable range. With trackHeight 100, contentHeight
							// 400 and thumb 17, a click 50 px below top gives 300 * (50 - 16 - 8)
							// / (100 - 32 - 17) = 300 * 26 / 51 = 152.
							sceneObject.scrollY = (contentHeight - trackHeight) * (mouseY - top - 16 - thumbSize / 2) / (trackHeight - 32 - thumbSize) * 1466713115;
							renderContext.draggingScrollbar = true;
						}
					}
				}
			}

			// mouse wheel over the widget or its scrollbar
			if (scrollState.getWheelRotation(815393963) != 0) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				// The wheel area reaches left by the widget's width, so the wheel also scrolls
				// over the content. Unlike the button tests, it includes the row at top +
				// trackHeight.
				if (mouseX >= left - 1338785445 * sceneObject.width && mouseY >= top) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY <= top + trackHeight) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							sceneObject.scrollY += scrollState.getWheelRotation(815393963) * 1577580735;
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ai(").append(')').toString());
		}
	}

    /**
     * If the group cannot be loaded, nothing is dispatched.
     */
    void dispatchWidgetAt(int groupId, UpdateMode updateMode, RenderContext renderContext, int check) {
        try {
            if (!renderContext.loadGroup(groupId, (byte) 36)) {
                return;
            }

            dispatchWidgetArray(renderContext.groups[groupId], updateMode, renderContext, -1331696158);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.af(").append(')').toString());
        }
    }
	
    public void postDragEvent(RenderContext renderContext) {
        ActionState actionState = renderContext.dragState;
        // Nothing happens unless a widget is held, the drag state is active and the button is
        // still pressed.
        if (actionState.draggedWidget == null || !actionState.active || !actionState.pressed) {
            return;
        }
        int mouseX = -1818046081 * MouseInput.x;
        int mouseY = 357784577 * MouseInput.y;
        // The grab offset keeps the point first pressed under the cursor instead of snapping the
        // widget's corner to it.
        int x = mouseX - actionState.grabX * -484741195;
        int y = mouseY - actionState.grabY * -197577943;
        if (x < actionState.boundsX * -201962531) {
            x = actionState.boundsX * -201962531;
        }
        // The far-edge clamps run after the near-edge ones. If the widget is wider than the
        // bounds, the far clamp wins: boundsX 100, bounds width 40 and widget width 50 give x =
        // 90.
        if (x + actionState.draggedWidget.width * 1338785445 > actionState.boundsX * -201962531 + actionState.dragBounds.width * 1338785445) {
            x = actionState.boundsX * -201962531 + actionState.dragBounds.width * 1338785445 - actionState.draggedWidget.width * 1338785445;
        }
        if (y < actionState.boundsY * -132631583) {
            y = actionState.boundsY * -132631583;
        }
        if (y + actionState.draggedWidget.height * 431093449 > actionState.boundsY * -132631583 + actionState.dragBounds.height * 431093449) {
            y = actionState.boundsY * -132631583 + actionState.dragBounds.height * 431093449 - actionState.draggedWidget.height * 431093449;
        }
        int dx = x - actionState.startX * -922315239;
        int dy = y - actionState.startY * 1987724801;
        int threshold = actionState.draggedWidget.dragDeadZone * 457557431;
        // A drag starts only after heldCycles + 1 exceeds dragDeadTime and the move on either axis
        // exceeds dragDeadZone. With a dead zone of 5, a move of 5 px does not start it and a move
        // of 6 px does.
        if (actionState.heldCycles * 2071559853 + 1 > actionState.draggedWidget.dragDeadTime * -1432174343 && (dx > threshold || dx < -threshold || dy > threshold || dy < -threshold)) {
            WidgetDrag drag = new WidgetDrag();
            ClientHolder.client.getCallbacks().post(drag);
            actionState.dragging = true;
        }
    }
    
    public SceneRenderer(ScriptRunner scene, ClientState client, OverlayRenderer overlay) {
        this.scene = scene;
        this.client = client;
        this.overlay = overlay;
    }

    /**
     * Null slots are skipped. Only containers with childIndex -1 look up a group opened inside
     * them. Events are queued on the overlay here, not run.
     */
    void dispatchWidgetArray(SceneObject[] sceneObjects, UpdateMode updateMode, RenderContext renderContext, int flag) {
        try {
            for (int index = 0; index < sceneObjects.length; index++) {

                SceneObject sceneObject = sceneObjects[index];
                if (sceneObject == null) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    continue;
                }

                // containers pass the event on to their children and to any group opened inside them
                if (2140737509 * sceneObject.type == 0) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.children != null) {
                        if (flag >= 860298381) {
                            throw new IllegalStateException();
                        }
                        dispatchWidgetArray(sceneObject.children, updateMode, renderContext, -1731578779);
                    }
                    if (sceneObject.childIndex * 1717905675 == -1) {
                        if (flag >= 860298381) {
                            throw new IllegalStateException();
                        }
					
                        CacheLookup lookup = (CacheLookup) CacheLookup.find(renderContext.openGroups, sceneObject.id * -1433340435);
                        if (lookup != null) {
                            if (flag >= 860298381) {
                                return;
                            }
                            dispatchWidgetAt(lookup.groupId * 1446542667, updateMode, renderContext, 740521741);
                        }
                    }
                }
                // Only LOAD queues onLoad scripts, and only REFRESH queues onRefresh scripts.
                if (updateMode == UpdateMode.LOAD) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.onLoad != null) {
                        if (flag >= 860298381) {
                            return;
                        }
                        DrawCommand drawCommand = EventFactory.create(ModelFactory.of(sceneObject, -7980740), sceneObject.onLoad, 134218240).build(1757876303);
                        overlay.enqueue(drawCommand, (byte) 43);
                    }
                }
			
                if (UpdateMode.REFRESH == updateMode) {
                    if (flag >= 860298381) {
                        return;
                    }
                    if (sceneObject.onRefresh != null) {
                        if (flag >= 860298381) {
                            return;
                        }
                        // a dynamic child only fires while it is still in its parent's child list
                        if (sceneObject.childIndex * 1717905675 >= 0) {
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            SceneObject lookup = renderContext.getWidget((sceneObject.id * -1433340435), (byte) 10);
                            if (lookup == null) {
                                continue;
                            }
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            // A dynamic child is skipped if its parent is gone, has no children,
                            // or no longer holds it at childIndex.
                            if (lookup.children == null || 1717905675 * sceneObject.childIndex >= lookup.children.length) {
                                continue;
                            }
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            if (lookup.children[1717905675 * sceneObject.childIndex] != sceneObject) {
                                if (flag >= 860298381) {
                                    return;
                                }
                                continue;
                            }
                        }
                        DrawCommand drawCommand = EventFactory.create(ModelFactory.of(sceneObject, -721837406), sceneObject.onRefresh, 134218240).build(1784496489);
                        overlay.enqueue(drawCommand, (byte) 126);
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.am(").append(')').toString());
        }
    }

    /**
     * Sets frame and frameCycle to 0 for each widget of the group. A group that cannot be loaded
     * is left untouched.
     */
    void resetWidgetScroll(int groupId, RenderContext renderContext, byte flag) {
        try {
            if (!renderContext.loadGroup(groupId, (byte) -7)) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                return;
            }

            SceneObject[] sceneObjects = renderContext.groups[groupId];

            for (int index = 0; index < sceneObjects.length; ++index) {

                SceneObject sceneObject = sceneObjects[index];
                if (null == sceneObject) {
                    if (flag == 1) {
                        return;
                    }
                    continue;
                }

                sceneObject.frame = 0;
                sceneObject.frameCycle = 0;
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.as(").append(')').toString());
        }
    }

    /**
     * Drains the primary, secondary and tertiary queues in that order, then the clicks. A script
     * on a dynamic child is dropped without running if its owner no longer holds it at childIndex.
     */
    public void processWidgetUpdates(CommandSink commandSink, RenderContext renderContext, int flag) {
        try {
            DrawCommand drawCommand = commandSink.pollPrimary(1172828253);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    return;
                }

                DrawCommand current = drawCommand;
                // The next command is taken before the current one runs. The loop ends only when a
                // poll returns null.
                drawCommand = commandSink.pollPrimary(1172828253);

                SceneObject sceneObject = current.getWidget(1846609427);
                if (1717905675 * sceneObject.childIndex >= 0) {
                    SceneObject parent = renderContext.getWidget(-308871311 * sceneObject.ownerId, (byte) -57);
                    if (parent == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (null == parent.children) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (1717905675 * sceneObject.childIndex >= parent.children.length) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        return;
                    }
                    if (parent.children[1717905675 * sceneObject.childIndex] != sceneObject) {
                        if (flag != -1800856498) {
                            return;
                        }
                        continue;
                    }
                }
                CharFilter.execute(current, -2090644674);
            }

            drawCommand = commandSink.pollSecondary((byte) 5);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    return;
                }

                DrawCommand current = drawCommand;

                drawCommand = commandSink.pollSecondary((byte) 5);

                SceneObject sceneObject = current.getWidget(1991551100);
                if (sceneObject.childIndex * 1717905675 >= 0) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    SceneObject parent = renderContext.getWidget(-308871311 * sceneObject.ownerId, (byte) -36);
                    if (parent == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (parent.children == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.childIndex * 1717905675 >= parent.children.length) {
                        continue;
                    }
                    if (sceneObject != parent.children[sceneObject.childIndex * 1717905675]) {
                        if (flag != -1800856498) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                }
                CharFilter.execute(current, -2114322320);
            }

            drawCommand = CommandSink.pollTertiary(commandSink, 94385524);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    throw new IllegalStateException();
                }

                DrawCommand current = drawCommand;
                drawCommand = CommandSink.pollTertiary(commandSink, 347519814);

                SceneObject sceneObject = current.getWidget(-1423677033);
                if (sceneObject.childIndex * 1717905675 >= 0) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    SceneObject parent = renderContext.getWidget(sceneObject.ownerId * -308871311, (byte) 40);
                    if (parent == null || parent.children == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (1717905675 * sceneObject.childIndex >= parent.children.length) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject != parent.children[sceneObject.childIndex * 1717905675]) {
                        if (flag != -1800856498) {
                            return;
                        }
                        continue;
                    }
                }
                CharFilter.execute(current, -2104280687);
            }

            // Any click on a type 12 widget keeps focus. Otherwise a button 1 click clears the
            // overlay focus after all clicks are dispatched.
            boolean clear = false;
            for (ClickMarker clickMarker = commandSink.pollClick(-2136850395); clickMarker != null; clickMarker = commandSink.pollClick(-2003205786)) {
                if (flag != -1800856498) {
                    throw new IllegalStateException();
                }
                if (12 == 2140737509 * clickMarker.widget.type) {
                    clear = true;
                }

                dispatchAction(clickMarker, renderContext, (short) 385);

            }

            if (!clear) {
                if (flag != -1800856498) {
                    return;
                }
                if (MouseInput.clickButton * 826155399 == 1) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    overlay.setFocus(null, 696584555);
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ax(").append(')').toString());
        }
    } 
}
