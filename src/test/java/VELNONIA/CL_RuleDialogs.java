package VELNONIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives a rule editor (list dialog, its modal Add and Update dialogs) as a user would,
 * through its buttons, and reads back the rules its DAO keeps.
 */
public class CL_RuleDialogs {

	/**
	 * Only fields declared by the object's own class are found, not inherited ones. A missing
	 * field gives AssertionError, and a wrong type a ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object _o, String _sField) {
		try {
			Field f = _o.getClass().getDeclaredField(_sField);
			f.setAccessible(true);
			return (T) f.get(_o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * invokeAndWait throws an Error when called on the EDT, so this must be called from the test
	 * thread.
	 */
	public static void edt(Runnable _r) {
		try {
			SwingUtilities.invokeAndWait(_r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// Clicks the button that shows the modal window _w, and waits until it shows
	public static void open(JButton _btn, Window _w) throws InterruptedException {
		// The click goes through invokeLater because a click that shows a modal dialog does not
		// return until the dialog closes. The wait lasts at most 100 × 100 ms = 10 s.
		SwingUtilities.invokeLater(_btn::doClick);
		for (int i = 0; i < 100 && !_w.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(_w.isShowing());
	}

	/**
	 * Waits for the click to finish, so it must not be used on a button that opens a modal dialog.
	 */
	public static void press(Object _dlg, String _sButton) {
		JButton b = get(_dlg, _sButton);
		edt(b::doClick);
	}

	public static void fill(JDialog _dlg, boolean _bFrom, boolean _bTo, boolean _bSubject, boolean _bContent, String _sCriteria) {
		edt(() -> {
			((JCheckBox) get(_dlg, "m_chkFrom")).setSelected(_bFrom);
			((JCheckBox) get(_dlg, "m_chkTo")).setSelected(_bTo);
			((JCheckBox) get(_dlg, "m_chkSubject")).setSelected(_bSubject);
			((JCheckBox) get(_dlg, "m_chkContent")).setSelected(_bContent);
			((JTextField) get(_dlg, "m_txtCriteria")).setText(_sCriteria);
		});
	}

	// The rules of a DAO as "From To Subject Content criteria"
	public static List<String> rules(List<?> _beans) {
		// Each bean needs public getIsFrom, getIsTo, getIsSubject, getIsContent and getCriteria,
		// for example "true false true false OU(a;b)".
		List<String> l = new ArrayList<String>();
		try {
			for (Object b : _beans)
				l.add(b.getClass().getMethod("getIsFrom").invoke(b) + " " + b.getClass().getMethod("getIsTo").invoke(b) + " "
						+ b.getClass().getMethod("getIsSubject").invoke(b) + " " + b.getClass().getMethod("getIsContent").invoke(b) + " "
						+ b.getClass().getMethod("getCriteria").invoke(b));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return l;
	}

	/**
	 * What a rule editor does: a rule without a ticked field or without criteria is refused (in red, nothing
	 * written); a rule is added (criteria tidied), changed, then deleted, the DAO's file holding each state.
	 * _extra fills the further fields of the editor's Add dialog.
	 */
	public static void checkEditor(JDialog _list, String _sAdd, String _sUpdate, String _sTable, Supplier<List<?>> _dao, Consumer<JDialog> _extra)
			throws InterruptedException {
		edt(() -> {
			try {
				// displayAll is called by reflection on the EDT to load the table from the DAO.
				_list.getClass().getMethod("displayAll").invoke(_list);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		JDialog add = get(_list, _sAdd);
		JDialog update = get(_list, _sUpdate);
		JTable table = get(_list, _sTable);
		// A fresh install copy starts with no rules.
		assertEquals(0, _dao.get().size());

		open(get(_list, "m_btnNew"), add);
		// The Add dialog opens with this sample criteria.
		assertEquals("ET(OU(TEXT1;TEXT2);NE(TEXT3))", ((JTextField) get(add, "m_txtCriteria")).getText());
		// Runs before fill, which sets only the checkboxes and the criteria.
		_extra.accept(add);
		// With no field ticked, From turns red and nothing is written.
		fill(add, false, false, false, false, "spam");
		press(add, "m_btnAdd");
		assertEquals(Color.RED, ((JCheckBox) get(add, "m_chkFrom")).getForeground());
		// A field is ticked but the criteria is empty: the criteria turns red, the dialog stays
		// open and the file stays empty.
		fill(add, true, false, true, false, "");
		press(add, "m_btnAdd");
		assertEquals(Color.RED, ((JTextField) get(add, "m_txtCriteria")).getBackground());
		assertTrue(add.isShowing());
		assertEquals(0, _dao.get().size());

		fill(add, true, false, true, false, " ou ( Viagra ; et ( casino ; ne ( friend ) ) ) ");
		press(add, "m_btnAdd");
		assertFalse(add.isShowing());
		assertEquals(List.of("true false true false OU(Viagra;ET(casino;NE(friend)))"), rules(_dao.get()));
		assertEquals(1, table.getRowCount());

		// Update needs a selected row.
		edt(() -> table.setRowSelectionInterval(0, 0));
		open(get(_list, "m_btnUpdate"), update);
		assertEquals("OU(Viagra;ET(casino;NE(friend)))", ((JTextField) get(update, "m_txtCriteria")).getText());
		fill(update, false, true, false, true, "ET( lottery ; win )");
		press(update, "m_btnUpdate");
		assertFalse(update.isShowing());
		assertEquals(List.of("false true false true ET(lottery;win)"), rules(_dao.get()));

		// Selection and delete run in one EDT task, so the selection cannot change between them.
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			((JButton) get(_list, "m_btnDelete")).doClick();
		});
		assertEquals(0, _dao.get().size());
		assertEquals(0, table.getRowCount());
	}
}
