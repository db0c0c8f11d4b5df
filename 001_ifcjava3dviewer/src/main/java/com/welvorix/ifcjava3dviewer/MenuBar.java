/*
 * Builds a Swing menu bar with File, View, Selection and Help menus whose items forward user
 * actions to the kernel's view and application controllers, the IFC load manager, the storey
 * translation controller or the owning viewer panel. The constructor registers a view controller
 * listener and then builds the menus, which store their toggle items in fields and set each one
 * from the controller's current state. Afterwards the nested listener writes controller change
 * notifications back into those same radio and check box items, so a state change made anywhere
 * keeps the menu marks in step. Plain action items keep no state and are never updated after
 * creation.
 */
package com.welvorix.ifcjava3dviewer;

import com.welvorix.gui.core.controller.ViewController.NavigationMode;
import com.welvorix.gui.core.controller.ViewControllerAdapter;
import com.welvorix.gui.core.kernel.Kernel;
import com.welvorix.gui.ifc.controller.IfcLoadManager;
import com.welvorix.gui.ifc.controller.StoreyTranslationController;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * The menu bar of the program.
 */
public class MenuBar extends JMenuBar{

  private static final long serialVersionUID = 1L;

  /**
   * Receives the snapshot, storey dialog, system info and about requests; the anonymous listeners
   * read this field when clicked, not when built.
   */
  protected IfcJava3DPanel viewerPanel;
  
  /**
   * Orbit and walk are radio items in navigationItemGroup, so at most one is marked; selection
   * mode is a separate check box in the Selection menu and stays outside the group.
   */
  protected JRadioButtonMenuItem orbitItem;
  protected JRadioButtonMenuItem walkItem;
  protected ButtonGroup navigationItemGroup;
  
  /**
   * Kept as fields because ViewControllerListener updates them when the matching view controller
   * state changes.
   */
  protected JCheckBoxMenuItem gridItem;
  protected JCheckBoxMenuItem edgeViewItem;
  protected JCheckBoxMenuItem transViewItem;
  protected JCheckBoxMenuItem coordSysItem;
  protected JCheckBoxMenuItem selectionItem;

  /**
   * A plain item rather than a toggle, so no listener callback touches it after creation.
   */
  protected JMenuItem storeyTransItem;

  /**
   * The only constructor.
   * 
   * @param viewerPanel
   *          The viewer panel
   */
  public MenuBar(IfcJava3DPanel viewerPanel) {
    this.viewerPanel = viewerPanel;
    // The listener's callbacks dereference the item fields, which are assigned only by the create
    // methods called below.
    Kernel.getViewController().addListener(new ViewControllerListener());

    // Each create method calls add(menu) first, so this call order fixes the left-to-right order
    // of the menus in the bar.
    createFileMenu();
    createViewMenu();
    createSelectionMenu();
    createHelpMenu();
  }

  /**
   * Resolves a classpath-relative name such as icons/folder.png through the context class loader
   * and rebuilds the icon from a smoothly scaled copy, so a large source such as
   * icons/cancel256.png still shows at 20 by 20 like every other menu icon.
   */
  protected ImageIcon getIcon(String path) {
    URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
    ImageIcon icon = new ImageIcon(resource);
    return new ImageIcon(icon.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
  }

  protected void createFileMenu() {
    JMenu menu = new JMenu("File");
    add(menu);
    
    // Add "Load IFC File" item
    JMenuItem loadFileItem = new JMenuItem("Load IFC File", getIcon("icons/folder.png"));
    // Calls the load manager with no argument, unlike the Add item below, and lets any exception
    // propagate instead of reporting it.
    loadFileItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        IfcLoadManager.getInstance().openLoadFileDialogAndStartLoading();
      }
    });
    menu.add(loadFileItem);

    // Add "Add IFC File" item
    JMenuItem addFileItem = new JMenuItem("Add IFC File", getIcon("icons/folder_add.png"));
    addFileItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Differs from the Load item only by passing false and by showing any exception from the
        // dialog or the load start through the application controller.
        try {
          IfcLoadManager.getInstance().openLoadFileDialogAndStartLoading(false);
        } catch (Exception ex) {
          Kernel.getApplicationController().showErrorMessage("Could not load file", ex);
        }
      }
    });
    menu.add(addFileItem);
    
    // Add "Load from URL..." item
    JMenu loadFileURLItem = new JMenu("Load from URL...");
    loadFileURLItem.setIcon(getIcon("icons/folder_red.png"));
    menu.add(loadFileURLItem);

    // Add "IFC STEP File" item
    JMenuItem stepURLItem = new JMenuItem("IFC STEP File", getIcon("icons/folder_red.png"));
    stepURLItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        try {
          // The URL returned by the dialog goes straight into loadStepURL; an exception from
          // either the dialog or the load ends up in the same error message.
          IfcLoadManager.getInstance().loadStepURL(Kernel.getApplicationController().openLoadURLDialog());
        } catch (Exception ex) {
          Kernel.getApplicationController().showErrorMessage("The file cannot be loaded.", ex);
        }
      }
    });
    loadFileURLItem.add(stepURLItem);

    // Add "IFCZIP File" item
    JMenuItem zipURLItem = new JMenuItem("IFCZIP File", getIcon("icons/folder_red.png"));
    zipURLItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        try {
          // Same flow as the STEP entry, but the URL goes to loadZipURL instead.
          IfcLoadManager.getInstance().loadZipURL(Kernel.getApplicationController().openLoadURLDialog());
        } catch (Exception ex) {
          Kernel.getApplicationController().showErrorMessage("The file cannot be loaded.", ex);
        }
      }
    });
    loadFileURLItem.add(zipURLItem);

    menu.addSeparator();

    // Add "Save Snapshot" item
    JMenuItem snapshotItem = new JMenuItem("Save Snapshot", getIcon("icons/screenshot.png"));
    snapshotItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Snapshot saving is left entirely to the viewer panel.
        viewerPanel.saveSnapshot();
      }
    });
    menu.add(snapshotItem);

    menu.addSeparator();

    // Add "Close All Files" item
    JMenuItem closeAllItem = new JMenuItem("Close All Files", getIcon("icons/clear.png"));
    closeAllItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getApplicationController().clearModels();
      }
    });
    menu.add(closeAllItem);

    // The separator and Close Program item are added only outside an applet, so in an applet the
    // File menu ends with Close All Files.
    if (!Kernel.getApplicationInfo().isApplet()) {
      menu.addSeparator();

      // Add "Close Program" item
      JMenuItem closeProgramItem = new JMenuItem("Close Program", getIcon("icons/cancel256.png"));
      closeProgramItem.addActionListener(new ActionListener() {
        @Override
        public final void actionPerformed(ActionEvent e) {
          Kernel.getApplicationController().closeProgram();
        }
      });
      menu.add(closeProgramItem);
    }
  }
  
  protected void createViewMenu() {
    JMenu menu = new JMenu("View");
    add(menu);
    
    // Created afresh here; the orbit and walk radios join it below, and the listener clears it
    // when selection mode is entered.
    navigationItemGroup = new ButtonGroup();
    
    // Add "Orbit Mode" item
    this.orbitItem = new JRadioButtonMenuItem("Orbit Mode", getIcon("icons/orbit.png"));
    this.orbitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
    this.orbitItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Every view controller setter in this class passes null as its second argument.
        Kernel.getViewController().setNavigationMode(NavigationMode.ORBIT, null);
      }
    });
    navigationItemGroup.add(this.orbitItem);
    // Marked only when the controller is in ORBIT at build time; in SELECT mode neither radio
    // starts marked.
    this.orbitItem.setSelected(Kernel.getViewController().getNavigationMode() == NavigationMode.ORBIT);
    menu.add(this.orbitItem);

    // Add "Walk Mode" item
    this.walkItem = new JRadioButtonMenuItem("Walk Mode", getIcon("icons/walk.png"));
    this.walkItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
    this.walkItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().setNavigationMode(NavigationMode.WALK, null);
      }
    });
    navigationItemGroup.add(this.walkItem);
    this.walkItem.setSelected(Kernel.getViewController().getNavigationMode() == NavigationMode.WALK);
    menu.add(this.walkItem);

    menu.addSeparator();

    // Add "Grid" item
    this.gridItem = new JCheckBoxMenuItem("Grid", getIcon("icons/grid.png"));
    this.gridItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
    this.gridItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Toggles from the controller's own value rather than from the item's check mark, so a
        // click always flips the real state. Example: grid off, click; Swing checks the item,
        // setGridEnabled(true) runs and gridVisibilityChanged(true) checks it again.
        Kernel.getViewController().setGridEnabled(!Kernel.getViewController().isGridEnabled(), null);
      }
    });
    this.gridItem.setSelected(Kernel.getViewController().isGridEnabled());
    menu.add(this.gridItem);

    // Add "Origin" item
    this.coordSysItem = new JCheckBoxMenuItem("Origin", getIcon("icons/coord.png"));
    this.coordSysItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
    this.coordSysItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Ctrl+R toggles the origin marker using the same read-then-invert pattern as the grid
        // item.
        Kernel.getViewController().setOriginEnabled(!Kernel.getViewController().isOriginEnabled(), null);
      }
    });
    this.coordSysItem.setSelected(Kernel.getViewController().isOriginEnabled());
    menu.add(this.coordSysItem);

    menu.addSeparator();

    // Add "Edges" item
    this.edgeViewItem = new JCheckBoxMenuItem("Edges", getIcon("icons/wiredFrame.png"));
    this.edgeViewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
    this.edgeViewItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Edges and Transparent View follow the same pattern, with their marks restored by
        // edgeViewStateChanged and transparentViewStateChanged.
        Kernel.getViewController().setEdgeViewEnabled(!Kernel.getViewController().isEdgeViewEnabled(), null);
      }
    });
    this.edgeViewItem.setSelected(Kernel.getViewController().isEdgeViewEnabled());
    menu.add(this.edgeViewItem);

    // Add "Transparent View" item
    this.transViewItem = new JCheckBoxMenuItem("Transparent View", getIcon("icons/solid_trans.png"));
    this.transViewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
    this.transViewItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().setTransparentViewEnabled(!Kernel.getViewController().isTransparentViewEnabled(), null);
      }
    });
    this.transViewItem.setSelected(Kernel.getViewController().isTransparentViewEnabled());
    menu.add(this.transViewItem);

    menu.addSeparator();

    // Add "Storey Shifting" item
    this.storeyTransItem = new JMenuItem("Storey Shifting", getIcon("icons/storey_trans.png"));
    // A modifier value of 0 binds plain F9 without Ctrl.
    this.storeyTransItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
    this.storeyTransItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        viewerPanel.showStoreyTranslationDialog();
      }
    });
    menu.add(this.storeyTransItem);
  }

  protected void createSelectionMenu() {
    JMenu menu = new JMenu("Selection");
    add(menu);

    // Add "Selection Box Mode" item
    this.selectionItem = new JCheckBoxMenuItem("Selection Box Mode", getIcon("icons/selectElement.png"));
    this.selectionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    this.selectionItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Acts as a toggle: outside SELECT it enters selection mode, inside SELECT it asks the
        // controller to restore its previous mode. Example: in WALK a click enters SELECT, so the
        // listener clears both radios and checks this item; a second click returns to whatever
        // mode the controller restores.
        if (Kernel.getViewController().getNavigationMode() != NavigationMode.SELECT) {
          Kernel.getViewController().setNavigationMode(NavigationMode.SELECT, null);
        } else {
          Kernel.getViewController().setPreviousNavigationMode(null);
        }
      }
    });
    selectionItem.setSelected(Kernel.getViewController().getNavigationMode() == NavigationMode.SELECT);
    menu.add(selectionItem);

    menu.addSeparator();

    // Add "Clear Selection" item
    JMenuItem clearSelectionItem = new JMenuItem("Clear Selection", getIcon("icons/unselect.png"));
    // Ctrl+Delete clears the selection while plain Delete hides the selected objects and Insert
    // shows them again.
    clearSelectionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK));
    clearSelectionItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().setAllObjectsSelected(false);
      }
    });
    menu.add(clearSelectionItem);

    // Add "Invert Selection" item
    JMenuItem invertSelectionItem = new JMenuItem("Invert Selection", getIcon("icons/invertselection.png"));
    invertSelectionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
    invertSelectionItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().invertSelection();
      }
    });
    menu.add(invertSelectionItem);

    // Add "Show Selected Objects" item
    JMenuItem showSelectedItem = new JMenuItem("Show Selected Objects", getIcon("icons/visible.png"));
    showSelectedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
    showSelectedItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().setSelectedObjectsVisible(true);
      }
    });
    menu.add(showSelectedItem);

    // Add "Hide Selected Objects" item
    JMenuItem hideSelectedItem = new JMenuItem("Hide Selected Objects", getIcon("icons/unvisible.png"));
    hideSelectedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    hideSelectedItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getViewController().setSelectedObjectsVisible(false);
      }
    });
    menu.add(hideSelectedItem);

    menu.addSeparator();

    // Add "Reset View Settings" item
    JMenuItem resetViewItem = new JMenuItem("Reset View Settings", getIcon("icons/initialView_small.png"));
    resetViewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
    resetViewItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // Reset runs in a fixed order: deselect everything, make every object visible, undo storey
        // shifting, then reset the view itself.
        Kernel.getViewController().setAllObjectsSelected(false);
        Kernel.getViewController().setAllObjectsVisible(true);
        StoreyTranslationController.getInstance().resetStoreyTranslation(null);
        Kernel.getViewController().resetView(null);
      }
    });
    menu.add(resetViewItem);
  }

  protected void createHelpMenu() {
    JMenu menu = new JMenu("Help");
    add(menu);

    // Add "IFC Tools Project Homepage" item
    JMenuItem homepageItem = new JMenuItem("IFC Tools Project Homepage", getIcon("icons/app_icon_32.png"));
    homepageItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        Kernel.getApplicationController().openWebSiteInDefaultBrowser("http://www.viewer-homepage.example");
      }
    });
    menu.add(homepageItem);

    // Add "System Info" item
    JMenuItem sysInfoItem = new JMenuItem("System Info ", getIcon("icons/sysinfo.png"));
    sysInfoItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        viewerPanel.showSysInfoDialog();
      }
    });
    menu.add(sysInfoItem);

    // Add "About %program%" item
    JMenuItem aboutItem = new JMenuItem("About " + Kernel.getApplicationInfo().getProgramTitle(), getIcon("icons/info2.png"));
    aboutItem.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        viewerPanel.showAboutProgramDialog();
      }
    });
    menu.add(aboutItem);
  }
  
  /**
   * A non-static inner class so it can reach the item fields; only the five callbacks below are
   * overridden.
   */
  final class ViewControllerListener extends ViewControllerAdapter{
  
    @Override
    public final void navigationModeChanged(NavigationMode newNavigationMode) {
      // A group ignores setSelected(false), so it is cleared for the selection mode.
      if (newNavigationMode == NavigationMode.SELECT)
        navigationItemGroup.clearSelection();
      // For ORBIT or WALK, marking one radio unmarks the other through the group; for SELECT, both
      // radios are already cleared above and only the selection check box ends up marked.
      orbitItem.setSelected(newNavigationMode == NavigationMode.ORBIT);
      walkItem.setSelected(newNavigationMode == NavigationMode.WALK);
      selectionItem.setSelected(newNavigationMode == NavigationMode.SELECT);
    }
    
    /**
     * The remaining callbacks copy each reported state straight into the matching check box, which
     * also corrects the mark Swing set on click if the controller settled on another value.
     */
    @Override
    public final void gridVisibilityChanged(boolean visible) {
      gridItem.setSelected(visible);
    }
    
    @Override
    public final void edgeViewStateChanged(boolean edgeViewEnabled) {
      edgeViewItem.setSelected(edgeViewEnabled);
    }
    
    @Override
    public final void transparentViewStateChanged(boolean transparentViewEnabled) {
      transViewItem.setSelected(transparentViewEnabled);
    }
    
    @Override
    public final void coordSystemVisibilityChanged(boolean visible) {
      coordSysItem.setSelected(visible);
    }
  }
}
