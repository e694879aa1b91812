package ui.widget.page.listener;

/** Listener of a BaseOverlay. */
public interface OverlayListener {
}
