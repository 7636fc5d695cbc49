package framework.core.view;

/**
 * A screen served by a presenter (the same duties as RoomContractView).
 */
public interface BaseView extends RoomContractView {
}
