/*
 * Handles the /warn command for staff: warning players, changing their warn count, and reading
 * back logged warn history. onCommand branches on the argument count. No arguments prints usage.
 * One or two arguments covers history, info, help, usage hints or a warn with a one-word reason.
 * Three or more covers set, hints for add/clear/take, or a warn whose reason is every word after
 * the name. All state lives on the shared plugin: plugin.s holds settings, plugin.mFile holds
 * message texts, plugin.w holds the ordered punishments list, and plugin.dFile holds per-player
 * data under "data.<uuid>" (warns, username, date-of-last-warn, info, logged-warn). A warn checks
 * protection, self-targeting and the cooldown, caps against the punishment count, broadcasts,
 * saves the new count, and then either runs the matching punishment or, if the target is offline,
 * stores a logged-warn value.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.Language;
import me.Dortalix.AdvancedWarn.Collector.Time;
import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command executor whose only state is the plugin reference below; every branch reads and writes
 * config through it.
 */
public class BasicWarn implements CommandExecutor {

    /**
     * Static, so the last BasicWarn constructed sets the plugin for all instances; onCommand needs
     * it set before the first call or every branch fails on plugin access.
     */
    static Main plugin;
    /**
     * Stores the plugin instance so the command branches can reach its settings, messages, data
     * and punishment files.
     */
    public BasicWarn(Main instance){
        plugin = instance;
    }

    /**
     * Always returns true once the label is "warn", even for input it only answers with a message.
     * It returns false only for other labels or argument counts that match no branch, so Bukkit
     * then shows its own usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Compares the label the sender typed, not the command's registered name, so an alias
        // other than "warn" falls through to return false.
        if(label.equalsIgnoreCase("warn")){
            if(!sender.hasPermission("aw.warn")){
                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                return true;
            }
            // A bare /warn prints each line of the configured usage list; no arguments means no
            // target to act on.
            if(args.length == 0){
                for(String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.usage")){
                    sender.sendMessage(plugin.format(msg));
                }
                return true;
            }
            // Both counts share this block: one argument is a subcommand or a warn with the
            // default reason, two is a subcommand with a name or a warn with a single-word reason.
            if(args.length == 2 || args.length == 1){
                /* Get History */
                if(args[0].equalsIgnoreCase("history")){
                    // History has its own permission on top of aw.warn, checked only after aw.warn
                    // has passed.
                    if(!sender.hasPermission("aw.history")){
                        sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                        return true;
                    }
                    // History is read from the per-player info lists, which are written only while
                    // logMoreInfo is on, so the branch refuses to run when it is off.
                    if(plugin.s.getConfig().getBoolean("logMoreInfo")){
                    /* Usage */
                        if(args.length == 1) {
                            // "/warn history" with no name gets the history usage line and stops
                            // here.
                            sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")) + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.history")));
                            return true;
                        }
                        // Only reached with exactly two arguments, because the one-argument case
                        // returned above; args[1] is the name to search for.
                        if(args.length >= 1) {
                            String player = args[1];
                            // Collects every matched entry only so the empty check after the loop
                            // can tell whether anything was printed.
                            List<String> shown = new ArrayList<String>();
                            sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.history-header")).replace("%player%", player));
                            // getConfigurationSection returns null when the data file has no
                            // "data" section yet, for example before the first warn; the loop is
                            // skipped and the no-history message follows.
                            if (plugin.dFile.getConfig().getConfigurationSection("data") != null) {
                            // getKeys(true) walks every nested path, such as "<uuid>",
                            // "<uuid>.warns" and "<uuid>.info". isList then keeps only list
                            // values, which in this file are the info lists.
                            plugin.dFile.getConfig().getConfigurationSection("data").getKeys(true).forEach(key -> {
                                if (plugin.dFile.getConfig().isList("data." + key)) {
                                    List<String> list = plugin.dFile.getConfig().getStringList("data." + key);
                                    for (String str : list) {
                                        // Info entries wrap the warner's name in ^ and *, so
                                        // searching for "^name*" lowercased lists actions taken BY
                                        // that name, not warns received. For example, /warn
                                        // history Mod1 matches any entry containing "^mod1*", in
                                        // any player's list.
                                        if (str.toLowerCase().indexOf("^" + player.toLowerCase() + "*") != -1) {
                                            shown.add(str);
                                            // Turns the plain markers into colors: "(", "[", "@"
                                            // and "{" start aqua, "^" starts red, and each closing
                                            // marker returns to gray. Any of these characters
                                            // typed inside a reason are recolored too.
                                            sender.sendMessage(str.replace("(", ChatColor.AQUA + "")
                                                    .replace(")", ChatColor.GRAY + "")
                                                    .replace("^", ChatColor.RED + "").replace("*", ChatColor.GRAY + "")
                                                    .replace("[", ChatColor.AQUA + "").replace("]", ChatColor.GRAY + "")
                                                    .replace("@", ChatColor.AQUA + "").replace("#", ChatColor.GRAY + "")
                                                    .replace("{", ChatColor.AQUA + "").replace("}", ChatColor.GRAY + ""));
                                        }
                                    }
                                }
                            });
                            }
                            /* No entry mentions the player */
                            if (shown.isEmpty()) {
                                // Printed after the header when no list entry contained the
                                // "^name*" marker, including when there is no data section at all.
                                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-history")));
                            }
                            return true;
                        }
                    } else {
                        // Built with translateAlternateColorCodes directly instead of
                        // plugin.format, and the text itself is fixed in code rather than read
                        // from the messages file.
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "logMoreInfo " +
                                "has been disabled.");
                        return true;
                    }
                }
                if(args[0].equalsIgnoreCase("info")) {
                    // Info needs aw.info, checked only after aw.warn.
                    if (!sender.hasPermission("aw.info")) {
                        sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                        return true;
                    }
                    // Info lists exist only when logMoreInfo is on, matching the history branch.
                    if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
                    /* Own info */
                        if (args.length == 1 && sender instanceof Player) {
                            Player player = (Player) sender;
                            // Each configured line of the info message is sent separately, with
                            // %info% filled by the whole list.
                            for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
                                // l.toString() gives the list in "[a, b]" form. Its outer brackets
                                // are also colored by the "[" and "]" replacements, and an empty
                                // list shows as "[]".
                                List<String> l = plugin.dFile.getConfig().getStringList("data." + player.getUniqueId().toString() + ".info");
                                // Color codes are translated first and the placeholders filled
                                // afterwards, so "&" characters inside stored entries stay
                                // literal.
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', i)
                                        .replace("%info%", l.toString()).replace("%player%", player.getName())
                                        .replace("(", ChatColor.AQUA + "")
                                        .replace(")", ChatColor.GRAY + "")
                                        .replace("^", ChatColor.DARK_AQUA + "").replace("*", ChatColor.GRAY + "")
                                        .replace("[", ChatColor.AQUA + "").replace("]", ChatColor.GRAY + "")
                                        .replace("@", ChatColor.AQUA + "").replace("#", ChatColor.GRAY + "")
                                        .replace("{", ChatColor.AQUA + "").replace("}", ChatColor.GRAY + "")
                                );
                            }
                            return true;
                        }
                        /* Usage */
                        if (args.length == 1) {
                            // Reached only by the console with one argument, since a player with
                            // one argument returned above.
                            sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")) + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
                            return true;
                        }
                        // Always true here because args.length is 2; args[1] is the player to look
                        // up.
                        if (args.length >= 1) {
                            UUID target = null;
                            // targ is used only when exact is non-null, so the online UUID is
                            // taken only for an exact, online name match.
                            Player targ = Bukkit.getPlayer(args[1]);
                            Player exact = Bukkit.getPlayerExact(args[1]);
                            // An offline or inexact name is resolved through UUIDFetcher; any
                            // exception it throws is reported as player-not-found and ends the
                            // command.
                            if (exact == null) {
                                try {
                                    target = UUIDFetcher.getUUID(args[1]);
                                } catch (Exception e) {
                                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                                    return true;
                                }
                            }
                            if (exact != null) {
                                // An exact online match skips the fetcher entirely and takes the
                                // UUID from the online player.
                                target = targ.getUniqueId();
                            }
                            for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
                                // Reads "data.<uuid>.info". For a player never warned with
                                // logMoreInfo on, getStringList yields an empty list, shown as
                                // "[]".
                                List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
                                // %player% is the name as typed, not the resolved player's current
                                // name.
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', i)
                                        .replace("%info%", l.toString()).replace("%player%", args[1])
                                        .replace("(", ChatColor.AQUA + "")
                                        .replace(")", ChatColor.GRAY + "")
                                        .replace("^", ChatColor.DARK_AQUA + "").replace("*", ChatColor.GRAY + "")
                                        .replace("[", ChatColor.AQUA + "").replace("]", ChatColor.GRAY + "")
                                        .replace("@", ChatColor.AQUA + "").replace("#", ChatColor.GRAY + "")
                                        .replace("{", ChatColor.AQUA + "").replace("}", ChatColor.GRAY + "")
                                );
                            }
                            return true;
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "logMoreInfo " +
                                "has been disabled.");
                        return true;
                    }
                }
                /* Get Help */
                if(args[0].equalsIgnoreCase("help") && sender.hasPermission("aw.help")){
                    for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.staff-help")){
                        sender.sendMessage(plugin.format(msg));
                    }
                    return true;
                }
                /* Usage */
                if(args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("clear")
                        || args[0].equalsIgnoreCase("add")
                        || args[0].equalsIgnoreCase("set")){
                    for(String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.usage")){
                        sender.sendMessage(plugin.format(msg));
                    }
                    return true;
                }
                /* Warn single player */
                UUID target = null;
                try {
                    // This branch always resolves the name through UUIDFetcher, even for an online
                    // player, unlike the info, set and detailed-warn branches. A lookup failure
                    // ends the command with player-not-found.
                    target = UUIDFetcher.getUUID(args[0]);
                } catch (Exception e) {
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                    return true;
                }
                /* Get UUID from Name */
                target = UUIDFetcher.getUUID(args[0]);
                /* Dont Warn Protected Players */
                if(plugin.s.getConfig().getStringList("protected-names").stream().anyMatch(args[0]::equalsIgnoreCase)){
                    // Protected names are matched against the typed name case-insensitively, so a
                    // protected player can't be warned under any capitalisation of their name.
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-protected")));
                    return true;
                }
                /* Self-Harm Protection */
                if(args[0].equalsIgnoreCase(sender.getName())){
                    // Compares the typed name with the sender's name case-insensitively; for the
                    // console this is the console sender's name.
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.self-harm")));
                    return true;
                }
                /* Stopping multi-warn */
                if(plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
                    // date-of-last-warn is absent for a player never warned with date tracking on,
                    // and "n/a" is written by the set branch. Both skip the cooldown, so only a
                    // real timestamp can block a warn.
                    if (plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn") != null) {
                        if (!plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn").equalsIgnoreCase("n/a")) {
                            // The timestamp was written with the fixed "yyyy-MM-dd HH:mm:ss"
                            // pattern below. When Time.getSeconds returns true for it, the warn is
                            // refused and nothing is saved.
                            if (Time.getSeconds(plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn"))) {
                                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-warned")));
                                return true;
                            }
                        }
                    }
                }
                /* Current warnings */
                int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns",0);
                /* Maximum warnings cap */
                List<String> commandList = plugin.w.getConfig().getConfigurationSection("warns.").getStringList("punishments");
                // The cap equals the number of punishment entries, because each warn count selects
                // exactly one entry. With three entries, counts 0, 1 and 2 can still be warned and
                // count 3 hits the cap.
                int maxWarns = commandList.size();
                // The current >= maxWarns case is handled here, so every later use of current is
                // below maxWarns. That keeps the punishments.get(current) index below in range.
                if(current >= maxWarns){
                    if(!plugin.s.getConfig().getBoolean("warnings.remove-at-max")) {
                        // With remove-at-max off, a capped player can't be warned again; the
                        // message reports the cap, and %category% has no real category in this
                        // branch.
                        String amount = Integer.toString(maxWarns);
                        sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " +
                                plugin.mFile.getConfig().getString("USAGE-MESSAGES.no-more-punishments"))
                                .replace("%category%", ChatColor.RED + "NULL").replace("%amount%", amount));
                        return true;
                    }else{
                        // With remove-at-max on, the count restarts at 0 and is saved before going
                        // on. This warn then becomes number 1 and runs the first punishment again.
                        current = 0;
                        plugin.dFile.getConfig().set("data." + target.toString() + ".warns",current);
                        plugin.dFile.saveConfig();
                    }
                }
                /* Reason Default */
                String reason = null;
                /* Reason */
                if(args.length == 2){
                    // With two arguments the reason is only the single word after the name; a
                    // longer reason needs three or more arguments and goes to the detailed branch.
                    reason = args[1];
                }else{
                    // One argument uses the configured default reason.
                    reason = plugin.s.getConfig().getString("warnings.default-reason");
                }
                // now is captured once so the broadcast, the info entry and the target's message
                // all show the same time.
                Date now = new Date();
                // The display pattern comes from settings; SimpleDateFormat throws
                // IllegalArgumentException for an invalid pattern. Stored timestamps use a
                // separate fixed pattern.
                SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
                /* Broadcast Message For Warning */
                for(String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
                    // Loops over each message line first and each online player second, so each
                    // receiver gets the lines in configured order. Only players with
                    // aw.receivebroadcast get them.
                    for (Player all : Bukkit.getServer().getOnlinePlayers()) {
                        if (all.hasPermission("aw.receivebroadcast")) {
                            all.sendMessage(ChatColor.translateAlternateColorCodes('&', bmsg)
                                    .replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", plugin.format(reason))
                                    .replace("%time%", format.format(now))
                                    .replace("%category%", ChatColor.RED + "NULL")
                                    .replace("%warnings%", Integer.toString(current + 1)).replace("%maxwarnings%", Integer.toString(maxWarns)));
                        }
                    }
                }
                // The console is not among the online players, so it gets its own copy when it
                // issued the warn. A player warner sees the broadcast only through the permission
                // check above.
                if(!(sender instanceof Player)) {
                    for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', bmsg)
                                .replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", plugin.format(reason))
                                .replace("%time%", format.format(now))
                                .replace("%category%", ChatColor.RED + "NULL")
                                .replace("%warnings%", Integer.toString(current + 1)).replace("%maxwarnings%", Integer.toString(maxWarns)));
                    }
                }
                /* Username */
                plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[0]);
                /* Increase warnings */
                plugin.dFile.getConfig().set("data." + target.toString() + ".warns", current + 1);
                /* Time for data file */
                Date n = new Date();
                // Fixed pattern for the stored last-warn time, independent of the display
                // dateFormat, so Time.getSeconds can always read what is written here.
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                /*  Set date for removal and stopping multi warns */
                if(plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
                    /* Remove warnings over time */
                    plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
                }
                /* Save dfile */
                plugin.dFile.saveConfig();
                /* AdvancedInfo list for future reference Usage: /warn (info) <username> */
                if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
                    // Appends an entry in marker form: "(target)", then the warner between ^ and
                    // *, the reason in [ ] and the time in { }. The history search and the info
                    // coloring both depend on exactly these markers.
                    List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
                    l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + reason + "]" +
                            Language.at() + "{" + format.format(now) + "}");
                    plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
                    plugin.dFile.saveConfig();
                }
                /* Execute Config commands (punishments) */
                if (current > -1) {
                    // Only an exact online name can receive a punishment now; the earlier UUID
                    // lookup does not need the player online.
                    Player online = Bukkit.getServer().getPlayerExact(args[0]);
                    if (online == null) {
                        // Offline target: the count and date are already saved above, so only the
                        // lowercased reason is stored as logged-warn. The command stops without
                        // running any punishment.
                        plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn",reason.toLowerCase());
                        plugin.dFile.saveConfig();
                        // Re-reads the data file from disk right after saving, so the in-memory
                        // config matches the file just written.
                        plugin.dFile.reloadConfig();
                        return true;
                    }
                    /* Command (punishment) */
                    String command = plugin.w.getConfig().getConfigurationSection("warns.").getStringList(".punishments").get(current++)
                            .replace("%player%", args[0]);
                    /* Multiple commands */
                    if(command.indexOf("(") == 0 && !command.contains(",")){
                        command = command.substring(1, command.lastIndexOf(")"));
                    }
                    // An entry starting with "(" and containing a comma is a list of commands. It
                    // is split on every comma and ends at the first ")", so no single command
                    // inside may contain a comma or ")".
                    if(command.indexOf("(") == 0){
                        int first = command.indexOf("(");
                        int firstnext = command.indexOf(",");
                        String one = command.substring(first+1, firstnext);
                        String left = command.substring(firstnext+1);
                        // Each piece is dispatched as soon as it is cut, in left-to-right order,
                        // so earlier commands run even if a later piece fails.
                        dispatchPunishment(one, reason);
                        // Two commands: "(a,b)" has firstnext 2, so one is "a"; left is "b)" with
                        // no comma, so the else branch cuts "b" from index 3 up to the ")" at 4.
                        if(left.contains(",")){
                            // Three or more commands: for "(a,b,c)" next is 4, so two is
                            // substring(3,4), "b", and over is "c)".
                            int next = command.indexOf(",", firstnext+1);
                            String two = command.substring(firstnext+1, next);
                            String over = command.substring(next+1);
                            dispatchPunishment(two, reason);
                            // over still holding a comma means four or more commands. Each pass
                            // cuts the piece between next and the following comma and moves next
                            // forward.
                            if(over.contains(",")) {
                                int nx = 0;
                                while (over.contains(",")) {
                                    // Trace "(a,b,c,d)": the first pass finds the comma at 6,
                                    // dispatches "c", and leaves over "d)" with no comma, which
                                    // ends the loop with nx 6.
                                    nx = command.indexOf(",", next + 1);
                                    String nextcmd = command.substring(next + 1, nx);
                                    dispatchPunishment(nextcmd, reason);
                                    over = command.substring(nx + 1);
                                    next = nx;
                                }
                                if(nx == 0){
                                    int last = command.indexOf(")");
                                    String lastcmd = command.substring(next+1, last);
                                    dispatchPunishment(lastcmd, reason);
                                }else{
                                    // After the loop nx is the last comma's index, so the final
                                    // command runs from nx+1 to the ")", which is "d" in the
                                    // four-command example.
                                    int last = command.indexOf(")");
                                    String lastcmd = command.substring(nx+1, last);
                                    dispatchPunishment(lastcmd, reason);
                                }

                            }else{
                                // Exactly three commands: the last runs from after the second
                                // comma to the ")", which is "c" in "(a,b,c)".
                                int last = command.indexOf(")");
                                String lastcmd = command.substring(next+1, last);
                                dispatchPunishment(lastcmd, reason);
                            }
                        }else{
                            // Exactly two commands: the second runs from after the only comma to
                            // the first ")".
                            int next = command.indexOf(")");
                            String two = command.substring(firstnext+1, next);
                            dispatchPunishment(two, reason);
                        }
                    }else {
                        // An entry without a leading "(" is one plain command, dispatched as is.
                        dispatchPunishment(command, reason);
                    }
                        /* Remove at max warnings */
                        if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
                            // Reads back the count saved above (current + 1). When it equals the
                            // number of punishments, the last punishment just ran and the count is
                            // reset to 0, so the next warn starts the list again. With three
                            // entries, the third warn stores 3, runs entry 2, then resets to 0.
                            int updated = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns",0);
                            if(updated == commandList.size()){
                                plugin.dFile.getConfig().set("data." + target.toString() + ".warns",0);
                                plugin.dFile.saveConfig();
                            }
                        }
                        // Only the online target gets the warn message. %warnings% reads the
                        // stored count, so right after a reset at max it shows 0, while the
                        // broadcast showed current + 1.
                        for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.warn-message")){
                            online.sendMessage(ChatColor.translateAlternateColorCodes('&', msg)
                                    .replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", reason)
                                    .replace("%time%", format.format(now))
                                    .replace("%category%", ChatColor.RED + "NULL")
                                    .replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns"))).replace("%maxwarnings%", Integer.toString(maxWarns)));
                        }
                        return true;
                }
                return true;
            }
            // Three or more arguments: set, the redirected add/clear/take, or a warn whose reason
            // is every word after the name.
            if(args.length >= 3){
                // "/warn set <player> <amount>"; arguments past the amount are ignored.
                if(args[0].equalsIgnoreCase("set")){
                    /* Set Warnings */
                        if(!sender.hasPermission("aw.warn.set")){
                            sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                            return true;
                        }

                        UUID target = null;
                        // Same resolution as the info branch: an exact online name uses the online
                        // UUID, otherwise UUIDFetcher, whose exceptions end with player-not-found.
                        Player targ = Bukkit.getPlayer(args[1]);
                        Player exact = Bukkit.getPlayerExact(args[1]);
                        if (exact == null) {
                            try {
                                target = UUIDFetcher.getUUID(args[1]);
                            } catch (Exception e) {
                                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                                return true;
                            }
                        }
                        if (exact != null) {
                            target = targ.getUniqueId();
                        }
                        /* Check if is number */
                        if(!isInt(args[2].toLowerCase())){
                            sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.not-a-number")));
                            return true;
                        }
                        /* Parse into number */
                        int num = Integer.parseInt(args[2]);
                        /* Reject negative numbers */
                        if(num < 0){
                            sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.take-warn")));
                            return true;
                        }
                    /* Maximum warnings cap */
                        List<String> commandList = plugin.w.getConfig().getConfigurationSection("warns.").getStringList("punishments");
                        int maxWarns = commandList.size();
                        // num may equal maxWarns. With three punishments, "set Bob 3" is allowed,
                        // and the next warn then meets the cap handling.
                        if(num > maxWarns){
                            sender.sendMessage(ChatColor.RED + "You can not set more than " + maxWarns + " warns!");
                            return true;
                        }
                        // Without a default, getInt returns 0 for a player with no stored count,
                        // so any positive num counts as raising.
                        int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns");
                        /* Raising the warnings resets the logged warn */
                        if(num > current){
                            /* Logged warn */
                            plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "normal");
                            plugin.dFile.saveConfig();
                        }
                        /* Username */
                        plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
                        /* Set warnings to set number */
                        plugin.dFile.getConfig().set("data." + target.toString() + ".warns", num);
                        /*  Set date for removal and stopping multi warns  */
                        if(plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
                            /* Remove warnings over time */
                            plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
                        }
                        /* AdvancedInfo list for future reference Usage: /warn (info) <username> */
                        if(plugin.s.getConfig().getBoolean("logMoreInfo")) {
                            // Set actions are logged in the same marker form: "(name's)", the new
                            // amount in [ ], the sender between ^ and *, so they also appear in
                            // the sender's history.
                            List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
                            Date now = new Date();
                            SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
                            l.add("(" + args[1] + "'s)" + Language.set() + "[" + num + "]" + Language.by() + "^"
                                    + sender.getName() + "*" + Language.at() + "{" + format.format(now) + "}");
                            plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
                        }
                        /* Save dfile */
                        plugin.dFile.saveConfig();
                        /* Success message */
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + "Set " + args[1] + "'s warnings to " + num + ".");
                        // Setting 0 writes "none" as logged-warn, overwriting the "normal" value
                        // that raising would have written.
                        if(num == 0){
                            /* Resets the player's selected warn command */
                            plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn","none");
                            plugin.dFile.saveConfig();
                        }
                        /* Broadcast */
                        if(plugin.s.getConfig().getBoolean("broadcast-all-commands")) {
                            for (Player p : plugin.getServer().getOnlinePlayers()) {
                                if (p.hasPermission("aw.receivebroadcast.extra")) {
                                    for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-set-warns")) {
                                        p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
                                    }
                                }
                            }
                            return true;
                        }
                        return true;
                }
                // add, clear and take all answer only with the use-set-warn hint; changing a count
                // is done through set.
                if(args[0].equalsIgnoreCase("add")){
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.use-set-warn")));
                    return true;
                }
                if(args[0].equalsIgnoreCase("clear")){
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.use-set-warn")));
                    return true;
                }
                if(args[0].equalsIgnoreCase("take")){
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.use-set-warn")));
                    return true;
                }

                /** Warn in detail **/
                UUID target = null;
                // Detailed warn: "/warn <player> <words...>". Resolution is the same as in set,
                // using the online UUID for an exact online name and UUIDFetcher otherwise.
                Player targ = Bukkit.getPlayer(args[0]);
                Player exact = Bukkit.getPlayerExact(args[0]);
                if (exact == null) {
                    try {
                        target = UUIDFetcher.getUUID(args[0]);

                    } catch (Exception e) {
                            sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                            return true;
                    }
                }
                if (exact != null) {
                    target = targ.getUniqueId();
                }
                /* Dont Warn Protected Players */
                if(plugin.s.getConfig().getStringList("protected-names").stream().anyMatch(args[0]::equalsIgnoreCase)){
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-protected")));
                    return true;
                }
                /* Self-Harm Protection */
                if(args[0].equalsIgnoreCase(sender.getName())){
                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.self-harm")));
                    return true;
                }
                /* Stopping multi-warn */
                if(plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
                    // Same cooldown rule as the short warn: a missing value or "n/a" never blocks,
                    // and only a stored timestamp for which Time.getSeconds is true refuses the
                    // warn.
                    if (plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn") != null) {
                        if (!plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn").equalsIgnoreCase("n/a")) {
                            if (Time.getSeconds(plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn"))) {
                                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-warned")));
                                return true;
                            }
                        }
                    }
                }
                /* Current warnings */
                int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns", 0);
                /* Maximum warnings cap */
                List<String> commandList = plugin.w.getConfig().getConfigurationSection("warns.").getStringList("punishments");
                // Same cap as the short warn. Once the cap handling below has run, current stays
                // below the number of punishments, which keeps the later get(current) in range.
                int maxWarns = commandList.size();
                if(current >= maxWarns){
                    if(!plugin.s.getConfig().getBoolean("warnings.remove-at-max")) {
                        String amount = Integer.toString(maxWarns);
                        sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " +
                                plugin.mFile.getConfig().getString("USAGE-MESSAGES.no-more-punishments"))
                                .replace("%category%", args[1].toLowerCase()).replace("%amount%", amount));
                        return true;
                    }else{
                        current = 0;
                        plugin.dFile.getConfig().set("data." + target.toString() + ".warns",current);
                        plugin.dFile.saveConfig();
                    }
                }
                /* Reason */
                String reason = "";
                // Joins every argument after the name, each followed by a space, so the reason
                // keeps a trailing space. Arguments ["Bob","spam","in","chat"] give "spam in chat
                // ".
                for (int i = 1; i < args.length; i++) {
                    String arg = args[i] + " ";
                    reason = reason + arg;
                }
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
                /* Broadcast Message For Warning */
                for(String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
                    for (Player all : Bukkit.getServer().getOnlinePlayers()) {
                        if (all.hasPermission("aw.receivebroadcast")) {
                            // Unlike the single-word branch, the reason is inserted without
                            // plugin.format.
                            all.sendMessage(ChatColor.translateAlternateColorCodes('&', bmsg)
                                    .replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", reason)
                                    .replace("%time%", format.format(now))
                                    .replace("%category%", ChatColor.RED + "NULL")
                                    .replace("%warnings%", Integer.toString(current + 1)).replace("%maxwarnings%", Integer.toString(maxWarns)));
                        }
                    }
                }
                if(!(sender instanceof Player)) {
                    for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', bmsg)
                                .replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", reason)
                                .replace("%time%", format.format(now))
                                .replace("%category%", ChatColor.RED + "NULL")
                                .replace("%warnings%", Integer.toString(current + 1)).replace("%maxwarnings%", Integer.toString(maxWarns)));
                    }
                }
                /* Username */
                plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[0]);
                /* Increase warnings */
                plugin.dFile.getConfig().set("data." + target.toString() + ".warns", current + 1);
                /* Remove warnings over time */
                Date n = new Date();
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Same fixed timestamp pattern as the short warn, so the cooldown check can read
                // it on the next warn.
                if(plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled"))
                    plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
                /* Save dfile */
                plugin.dFile.saveConfig();
                /* AdvancedInfo list for future reference Usage: /warn info <username> */
                if(plugin.s.getConfig().getBoolean("logMoreInfo")) {
                    // Same marker format as the short warn, so these entries show in history and
                    // info the same way.
                    List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
                    l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + reason + "]" +
                            Language.at() + "{" + format.format(now) + "}");
                    plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
                    plugin.dFile.saveConfig();
                }
                /* Commands */
                if (current > -1) {
                    Player online = Bukkit.getServer().getPlayerExact(args[0]);
                    if (online == null) {
                        // Offline target: only the first reason word, lowercased, is stored as
                        // logged-warn, whereas the short warn stores its whole reason.
                        plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn",args[1].toLowerCase());
                        plugin.dFile.saveConfig();
                        plugin.dFile.reloadConfig();
                        return true;
                    }
                    // Same indexing as the short warn: entry current is run, with the pre-warn
                    // count as the index.
                    String command = plugin.w.getConfig().getConfigurationSection("warns").getStringList(".punishments").get(current++)
                            .replace("%player%", args[0]);
                    /* Multiple commands: "(cmd1,cmd2,...)" */
                    if(command.indexOf("(") == 0 && !command.contains(",")){
                        command = command.substring(1, command.lastIndexOf(")"));
                    }
                    // Same splitting rules as the short warn: commas separate the commands, and
                    // the list ends at the first ")".
                    if(command.indexOf("(") == 0){
                        int first = command.indexOf("(");
                        int firstnext = command.indexOf(",");
                        String one = command.substring(first+1, firstnext);
                        String left = command.substring(firstnext+1);
                        dispatchPunishment(one, reason);
                        if(left.contains(",")){
                            int next = command.indexOf(",", firstnext+1);
                            String two = command.substring(firstnext+1, next);
                            String over = command.substring(next+1);
                            dispatchPunishment(two, reason);
                            if(over.contains(",")){
                                int nx = 0;
                                while(over.contains(",")){
                                    nx = command.indexOf(",", next+1);
                                    String nextcmd = command.substring(next+1, nx);
                                    dispatchPunishment(nextcmd, reason);
                                    over = command.substring(nx+1);
                                    next = nx;
                                }
                                if(nx == 0){
                                    int last = command.indexOf(")");
                                    String lastcmd = command.substring(next+1, last);
                                    dispatchPunishment(lastcmd, reason);
                                }else{
                                    int last = command.indexOf(")");
                                    String lastcmd = command.substring(nx+1, last);
                                    dispatchPunishment(lastcmd, reason);
                                }

                            }else{
                                int last = command.indexOf(")");
                                String lastcmd = command.substring(next+1, last);
                                dispatchPunishment(lastcmd, reason);
                            }
                        }else{
                            int next = command.indexOf(")");
                            String two = command.substring(firstnext+1, next);
                            dispatchPunishment(two, reason);
                        }
                    }else{
                        dispatchPunishment(command, reason);
                    }
                        /* Remove at max warnings */
                        if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
                            // Same reset as the short warn: once the stored count reaches the
                            // number of punishments it goes back to 0.
                            int updated = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns",0);
                            if(updated == commandList.size()){
                                plugin.dFile.getConfig().set("data." + target.toString() + ".warns",0);
                                plugin.dFile.saveConfig();
                            }
                        }
                        // The target's message reads the stored count, so it shows 0 right after a
                        // reset at max.
                        for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.warn-message")){
                            online.sendMessage(
                                    ChatColor.translateAlternateColorCodes('&', msg)
                                            .replace("%warner%", sender.getName()).replace("%player%", args[0])
                                            .replace("%reason%", reason)
                                            .replace("%time%", format.format(now))
                                            .replace("%category%", ChatColor.RED + "NULL")
                                            .replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warns"))).replace("%maxwarnings%", Integer.toString(maxWarns)));
                        }
                        return true;
                }
                return true;
            }
        }
        // Only a label other than "warn" gets here, since every path inside that branch returns
        // true.
        return false;
    }

    /* Fills in the reason of a single punishment command and runs it from the console */
    private void dispatchPunishment(String command, String reason){
        // Runs as the console sender, so the warner's own permissions don't limit what a
        // punishment can do. %reason% is filled with the formatted reason just before dispatch.
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%reason%", plugin.format(reason)));
    }

    /* Returns if a string is a number */
    public static boolean isInt(String s){
        // Integer.parseInt accepts an optional leading "+" or "-". It throws NumberFormatException
        // for empty, null, non-digit or out-of-range input, all of which give false.
        try{
            Integer.parseInt(s);
        } catch(NumberFormatException nfe){
            return false;
        }
        return true;
    }


}
