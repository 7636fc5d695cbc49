package base.core.view;

/**
 * A view the router is attached to or detached from (JsBridgeController.onAttachView).
 */
public interface IView {
}
