/*
 * Groups integer identifiers as static constants in a holder class.
 */
package androidx.fragment;

public abstract class R$id
{
    
    /**
     * Compile-time constants: callers inline these values, so changing one requires recompiling
     * them.
     */
    public static final int fragment_container_view_tag = 2131230930;
    public static final int special_effects_controller_view_tag = 2131231166;
    public static final int visible_removing_fragment_view_tag = 2131231261;
}
