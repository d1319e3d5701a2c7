/*
 * Each test joins console scripts into one input, runs the plugin on StandInServer in a temporary
 * folder, and searches the printed output for expected lines. SHOP sets up region shop1, alice and
 * bob with their permissions, alice's money and a rental sign, and RENTED has alice rent and
 * confirm it. Scripts run in the order given, so RENTED needs SHOP first. Because both run calls
 * in one test share the folder, a second run reads the files the first one saved.
 */
package pw.aaron1011.rentableregions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.server.StandInServer;

/**
 * Runs the plugin's jobs through the stand-in server's console, as a server owner would.
 */
class RentableRegionsTest {

    /**
     * alice holds the whole rentableregions permission, while bob holds only
     * rentableregions.command, so bob can rent but not create or break signs. The sign's lines are
     * split on "|": name shop1, time 1h and price 100.
     */
    private static final String[] SHOP = {"region shop1", "join alice", "join bob", "perm alice rentableregions",
            "perm bob rentableregions.command", "money alice 500", "as alice sign 1 64 1 [Region]|shop1|1h|100"};
    private static final String[] RENTED = {"as alice /rrg rent shop1", "as alice /rrg confirm"};

    /**
     * JUnit gives each test method a fresh folder; both run calls in
     * restartFindsRentalsSignsAndPlayerData share one.
     */
    @TempDir
    Path folder;

    private String run(String[]... parts) throws Exception {
        StringBuilder input = new StringBuilder();
        for (String[] part : parts) {
            // Every part ends with a newline, so the last line of one part does not run into the
            // first line of the next.
            input.append(String.join("\n", part)).append("\n");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StandInServer.run(RentableRegions.class.getName(), this.folder, new BufferedReader(new StringReader(input.toString())), new PrintStream(output, true));
        return output.toString();
    }

    private static void assertContains(String output, String... expected) {
        for (String line : expected) {
            // The message carries the whole output, so a failure shows what was printed instead.
            assertTrue(output.contains(line), "missing: " + line + "\nin:\n" + output);
        }
    }

    @Test
    void signThenRentChargesAndAddsTheRenter() throws Exception {
        String out = run(SHOP, new String[] {"look 1 64 1"}, RENTED, new String[] {"members shop1", "money alice 0", "look 1 64 1"});
        // After renting, alice's balance is expected at 400, which is 500 minus the price of 100.
        assertContains(out, "[alice] Successfully created rental sign!", "[look] dark_purple [Region]",
                "[alice] You are about to rent region shop1 for 1h for a price of $100. To confirm, run /rrg confirm{click: /rrg confirm}",
                "[alice] You successfully rented region shop1", "[members] shop1: alice MEMBER", "[economy] alice: 400 Dollar",
                "[look] red Rented");
    }

    @Test
    void badSignsAreNotPlaced() throws Exception {
        // Each attempt at 2 64 2 fails for one reason: bob lacks permission, nope does not exist,
        // world is not local, 1h30 and the empty time do not parse, and ten is not a price. The
        // last look then finds no sign.
        String out = run(SHOP, new String[] {"as bob sign 2 64 2 [Region]|shop1|1h|1", "as alice sign 2 64 2 [Region]|nope|1h|1",
                "as alice sign 2 64 2 [Region]|world|1h|1", "region shop2", "as alice sign 2 64 2 [Region]|shop2|1h30|1",
                "as alice sign 2 64 2 [Region]|shop2||1", "as alice sign 2 64 2 [Region]|shop2|1h|ten", "look 2 64 2"});
        assertContains(out, "[bob] You do not have permission to create a rental sign!", "[alice] Region 'nope' does not exist!",
                "[alice] Region 'world' is not a local region!", "[alice] Invalid rental time: '1h30' is not a time",
                "[alice] Invalid rental time: '' is not a time", "[alice] Price ten is not a number!", "[look] no sign there");
    }

    @Test
    void rentIsRefusedWithoutFundsOrWhenTaken() throws Exception {
        // bob cannot afford shop1, so his rent leaves nothing to confirm. Once alice rents it,
        // bob's second try is refused because it is taken, and shop9 is unknown.
        String out = run(SHOP, new String[] {"as bob /rrg rent shop1", "as bob /rrg confirm", "money bob 0", "as bob /rrg confirm"},
                RENTED, new String[] {"as bob /rrg rent shop1", "as bob /rrg rent shop9"});
        assertContains(out, "[bob] bob cannot afford the price of 100 Dollar!", "[economy] bob: 0 Dollar", "[bob] Nothing to confirm!",
                "[bob] This region is currently being rented!", "[bob] Unknown region with name shop9");
    }

    @Test
    void clickingOffersRentAndBreakingNeedsPermission() throws Exception {
        String out = run(SHOP, new String[] {"as bob click 1 64 1", "as bob break 1 64 1", "as alice break 1 64 1", "as bob click 1 64 1"});
        assertContains(out, "[bob] Run /rrg rent shop1{click: /rrg rent shop1} to rent this region!",
                "[bob] You do not have permission to break region signs!", "[world] standing_sign at 1 64 1 kept",
                "[alice] Removed rental sign!", "[world] standing_sign at 1 64 1 broken");
        // After the sign is broken, bob's last click must print nothing for him; the search starts
        // at the last echoed "> as bob click" line.
        assertFalse(out.substring(out.lastIndexOf("> as bob click")).contains("[bob]"));
    }

    @Test
    void listAndTimeShowTheRental() throws Exception {
        // "59m5" allows for a few seconds between renting and asking, since any remaining time
        // from 59m50s to 59m59s matches.
        String out = run(SHOP, new String[] {"as bob /rrg time shop1"}, RENTED, new String[] {"as alice /rrg list", "as bob /rrg time shop1"});
        assertContains(out, "[bob] Region shop1 is not currently rented!", "[alice] Rented regions", "[alice] shop1 - Remaining: 59m5",
                "[bob] Time remaining on region shop1: 59m5");
    }

    @Test
    void renterAddsAndRemovesMembers() throws Exception {
        // The second add and second remove fail. bob does not own shop1, so it is not a valid
        // choice for him and his usage lists no regions.
        String out = run(SHOP, RENTED, new String[] {"as alice /rrg add shop1 bob", "as alice /rrg add shop1 bob", "members shop1",
                "as alice /rrg remove shop1 bob", "as alice /rrg remove shop1 bob", "members shop1", "as bob /rrg add shop1 alice"});
        assertContains(out, "[bob] You were added as a member of region shop1", "[alice] Player bob is already a member of this region!",
                "[members] shop1: alice MEMBER, bob MEMBER", "[bob] You were removed as a member of region shop1",
                "[alice] Player bob is not a member of this region!", "[members] shop1: alice MEMBER\n",
                "[bob] 'shop1' is not a valid region!", "[bob] Usage: /rrg add  <player>");
    }

    @Test
    void ownerHandsOverToWhoCanPay() throws Exception {
        // The first handover fails because bob has no money; after 100 is added it goes through,
        // bob is the only member, and alice's list loses shop1.
        String out = run(SHOP, RENTED, new String[] {"as alice /rrg owner shop1 bob", "as alice /rrg confirm", "money bob 100",
                "as alice /rrg owner shop1 bob", "as alice /rrg confirm", "members shop1", "as bob /rrg list", "as alice /rrg list"});
        assertContains(out, "[alice] Cannot transfer ownership of region to bob: bob cannot afford the price of 100 Dollar!",
                "[bob] You are now the owner of region shop1", "[members] shop1: bob MEMBER", "[bob] shop1 - Remaining:");
        assertFalse(out.contains("[alice] shop1 - Remaining"));
    }

    @Test
    void unrentRefundsTheTimeLeftAndFreesTheRegion() throws Exception {
        // bob is only a member, so shop1 is not his to unrent. alice's unrent refunds 99.9x of
        // 100, leaves no members, and the sign shows the green price again.
        String out = run(SHOP, RENTED, new String[] {"as alice /rrg add shop1 bob", "as bob /rrg unrent shop1",
                "as alice /rrg unrent shop1", "as alice /rrg confirm", "members shop1", "look 1 64 1", "as alice /rrg list"});
        assertContains(out, "[bob] 'shop1' is not a valid region!", "[alice] Your rental of region shop1 has ended. You were refunded 99.9",
                "[members] shop1: \n", "[look] green 100");
        assertFalse(out.contains("[alice] shop1 - Remaining"));
    }

    @Test
    void shortRentalExpiresWithoutRefund() throws Exception {
        // The rental shrinks to one second, and the wait lets the periodic check end it. The
        // message ends right after "ended." with no refund, and alice keeps 400.
        String out = run(SHOP, new String[] {"console /rrgadmin time shop1 1s"}, RENTED, new String[] {"wait 2.5", "members shop1", "money alice 0", "look 1 64 1"});
        assertContains(out, "[console] Successfully set rental duration of shop1 to 1s", "[alice] Your rental of region shop1 has ended.\n",
                "[members] shop1: \n", "[economy] alice: 400 Dollar", "[look] black 1s");
    }

    @Test
    void adminChangesAreStagedWhileRented() throws Exception {
        // Changes made during the rental leave its remaining time at 59m5x and its refund based on
        // 100. After the unrent, bob is offered the new 2h at 40; "soon" fails to parse, and bob
        // lacks the admin permission.
        String out = run(SHOP, RENTED, new String[] {"as alice /rrg add shop1 bob", "console /rrgadmin time shop1 2h",
                "console /rrgadmin price shop1 40", "join carol", "perm carol rentableregions.admin", "as carol /rrgadmin remove shop1 bob",
                "members shop1", "console /rrgadmin time shop1 soon",
                "as bob /rrgadmin price shop1 1", "as alice /rrg time shop1", "as alice /rrg unrent shop1", "as alice /rrg confirm",
                "as bob /rrg rent shop1"});
        assertContains(out, "[console] Successfully set rental price of shop1 to 40", "[carol] Player bob was removed as a member of region shop1",
                "[members] shop1: alice MEMBER\n",
                "[console] Error parsing time!", "[bob] You do not have permission to use this command!",
                "[alice] Time remaining on region shop1: 59m5", "[alice] Your rental of region shop1 has ended. You were refunded 99.9",
                "[bob] You are about to rent region shop1 for 2h for a price of $40.");
    }

    @Test
    void regionArgumentCompletesPerPlayer() throws Exception {
        // alice, who rents only shop1, is offered shop1 for unrent. bob is offered both regions
        // for time in either order, since their order is not fixed, and nothing for unrent.
        String out = run(SHOP, new String[] {"region shop2", "as alice sign 2 64 2 [Region]|shop2|1h|1"}, RENTED,
                new String[] {"as alice tab /rrg unrent ", "as bob tab /rrg time s", "as bob tab /rrg unrent "});
        assertContains(out, "> as alice tab /rrg unrent \n[tab] shop1\n", "> as bob tab /rrg unrent \n[tab] \n");
        assertTrue(out.contains("[tab] shop1 shop2") || out.contains("[tab] shop2 shop1"), out);
    }

    @Test
    void restartFindsRentalsSignsAndPlayerData() throws Exception {
        // The first run leaves saved files; the second re-creates the region, users and
        // permissions but does not rent, place a sign or buy, and still finds the rental, the sign
        // and alice's list.
        run(SHOP, RENTED);
        String out = run(new String[] {"region shop1", "join alice", "join bob", "perm alice rentableregions", "perm bob rentableregions.command",
                "as bob click 1 64 1", "as alice /rrg list", "as bob /rrg time shop1", "as bob break 1 64 1"});
        assertContains(out, "[bob] This region is currently rented!", "[alice] shop1 - Remaining: 59m5",
                "[bob] Time remaining on region shop1: 59m5", "[bob] You do not have permission to break region signs!");
    }

    @Test
    void timeTextRoundTrips() {
        assertEquals("1d2h30m", RentableRegions.formatTime(RentableRegions.parseTime("1d2h30m")));
        // 61m comes back as 1h1m, so the round trip normalizes the text rather than keeping it.
        assertEquals("1h1m", RentableRegions.formatTime(RentableRegions.parseTime("61m")));
        assertThrows(IllegalArgumentException.class, () -> RentableRegions.parseTime("2 h"));
    }
}
